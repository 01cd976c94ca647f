/*
 * Receives the drawn pattern as a string from the grid and compares it with the owner's stored
 * pattern password. A match calls onDeciphering; a mismatch shows a redraw hint and puts the grid
 * into Wrong display mode.
 */
package com.fentalix.screensaver.view.saver.extend;

public class PatternCheckListener {
	final PatternUnlockView owner;
	PatternCheckListener(PatternUnlockView owner) {this.owner = owner;}

	public void checkPattern(String result) {
		if (result.equals(owner.password)) {
			if (null != owner.listener) {
				owner.listener.onDeciphering();
			}
		} else {
			owner.hintText.setText("密码错误，请重新绘制");
			owner.patternKeyboard.setDisplayMode(LockPatternModuleSaver.DisplayMode.Wrong);
		}
	}
}
