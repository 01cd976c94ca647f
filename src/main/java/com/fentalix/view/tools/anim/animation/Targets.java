/*
 * Maps the change_target codes to ModuleState fields, so that an anim reads its start value with
 * get and writes each result with set. The two attribute helpers read the anims' XML attributes
 * and supply the given default when one is absent.
 */
package com.fentalix.view.tools.anim.animation;

import com.fentalix.view.tools.anim.modules.ModuleState;

import org.xmlpull.v1.XmlPullParser;

/** The module fields an anim changes (change_target): 0 x, 1 y, 2 width, 3 height, 4 alpha, 5 frame, 6 angle. */
final class Targets {

	static float get(ModuleState state, int target) {
		switch (target) {
		case 0: return state.x;
		case 1: return state.y;
		case 2: return state.width;
		case 3: return state.height;
		case 4: return state.alpha;
		case 5: return state.frame;
		// Any code other than 0 to 5, negative ones included, reads the angle.
		default: return state.angle;
		}
	}

	static void set(ModuleState state, int target, float value) {
		// The int fields get the value rounded half up (12.5 becomes 13, -12.5 becomes -12); the
		// angle keeps the exact float.
		int v = Math.round(value);
		switch (target) {
		case 0: state.x = v; break;
		case 1: state.y = v; break;
		case 2: state.width = v; break;
		case 3: state.height = v; break;
		case 4: state.alpha = v; break;
		case 5: state.frame = v; break;
		default: state.angle = value;
		}
	}

	static int intAttribute(XmlPullParser parser, String name, int byDefault) throws Exception {
		return com.fentalix.screensaver.view.content.utils.ViewUtils.getIntAttribute(parser, name, false, byDefault);
	}

	static float floatAttribute(XmlPullParser parser, String name, float byDefault) throws Exception {
		return com.fentalix.screensaver.view.content.utils.ViewUtils.getFloatAttribute(parser, name, false, byDefault);
	}
}
