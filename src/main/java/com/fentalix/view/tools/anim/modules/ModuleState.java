package com.fentalix.view.tools.anim.modules;

/** A module's position and size (design units), alpha, image frame and angle. */
public class ModuleState {
	public int x;
	public int y;
	public int width;
	public int height;
	public int alpha;
	public int frame;
	public float angle;
}
