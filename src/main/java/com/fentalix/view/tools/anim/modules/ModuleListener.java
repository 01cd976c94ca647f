package com.fentalix.view.tools.anim.modules;

public interface ModuleListener {
	void onDown(BaseModule module, int x, int y);

	void onMove(BaseModule module, int x, int y);

	void onUp(BaseModule module);

	/** The module asks its host to act (the unlock modules unlock). */
	void onNotify(BaseModule module);
}
