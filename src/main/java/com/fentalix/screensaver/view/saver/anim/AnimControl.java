package com.fentalix.screensaver.view.saver.anim;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * The touch animations of one rect (rect_id names the component whose folder is that name): down
 * anims on touch-down in it, move anims while dragging, up anims on release; in-anims of an
 * up_rect_id when released inside that rect, its out-anims when released outside.
 */
public class AnimControl {
	public final ArrayList down = new ArrayList();
	public final ArrayList up = new ArrayList();
	public final ArrayList move = new ArrayList();
	public final LinkedHashMap in = new LinkedHashMap();
	public final LinkedHashMap out = new LinkedHashMap();

	public void addDownAnim(TimeAnimation anim) {
		down.add(anim);
	}

	public void addUpAnim(TimeAnimation anim) {
		up.add(anim);
	}

	public void addMoveAnim(GestureAnimation anim) {
		move.add(anim);
	}

	public void addInAnim(String upRectId, TimeAnimation anim) {
		list(in, upRectId).add(anim);
	}

	public void addOutAnim(String upRectId, TimeAnimation anim) {
		list(out, upRectId).add(anim);
	}

	private static ArrayList list(LinkedHashMap map, String key) {
		ArrayList list = (ArrayList) map.get(key);
		if (list == null)
			map.put(key, list = new ArrayList());
		return list;
	}
}
