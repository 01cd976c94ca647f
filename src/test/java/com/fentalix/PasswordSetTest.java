/*
 * Drives the number-password and pattern-password set screens under Robolectric with simulated
 * clicks and touches, then checks what they leave in the SettingsManager store, in the latest
 * toast and in the activity's finishing state. click finds keys by their visible label, and draw
 * turns point numbers 1-9 into one down, move and up stroke across a 3x3 grid. The pattern test
 * then builds a PatternUnlockView so that the lock screen reads back the pattern the set screen
 * saved. The last test covers the store alone: one shared instance, defaults for unwritten keys
 * and a refresh broadcast that names the key written last.
 */
package com.fentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.content.activity.LockPatternSetActivity;
import com.fentalix.screensaver.view.content.activity.PasswordNumberActivity;
import com.fentalix.screensaver.view.saver.extend.LockPatternModuleSaver;
import com.fentalix.screensaver.view.saver.extend.PatternUnlockView;
import com.fentalix.screensaver.view.saver.extend.UnlockListener;
import com.fentalix.tool.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The number and pattern password screens, and the settings store they write to. */
@RunWith(RobolectricTestRunner.class)
public class PasswordSetTest {
	/**
	 * Robolectric's application for the current test; every SettingsManager.getInstance call here
	 * passes it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Searches depth-first from root and clicks every TextView whose text equals text exactly. The
	 * walk does not stop at the first match, so two views with the same label are both clicked,
	 * and a view with no match gets no click at all.
	 */
	public static void click(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			root.performClick();
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				click(((ViewGroup) root).getChildAt(i), text);
	}

	@Test
	public void numberPasswordIsStoredForTheLockScreen() {
		Intent intent = new Intent(app, PasswordNumberActivity.class).putExtra("father_change", true);
		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class, intent).setup().get();
		View root = activity.getWindow().getDecorView();
		// Trace: 1, 2 and 9 give 129, the delete key 删除 drops the 9, and 3 and 4 make 1234, which
		// the confirm key 确定 saves. The assertions below therefore also show that delete removes
		// only the last digit.
		for (String key : new String[] { "1", "2", "9", "删除", "3", "4", "确定" })
			click(root, key);
		assertEquals("1234", SettingsManager.getInstance(app).getPassword("lock_password_number"));
		// The group key records which kind of password the lock screen uses; after its save, the
		// pattern test expects lock_password_nine here.
		assertEquals("lock_password_number", SettingsManager.getInstance(app).getString("lock_password_group"));
		assertEquals("数字密码设置成功：1234", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backLeavesTheNumberPasswordUnset() {
		PasswordNumberActivity activity = Robolectric.buildActivity(PasswordNumberActivity.class).setup().get();
		View root = activity.getWindow().getDecorView();
		click(root, "1");
		click(root, "2");
		// The screen finishes after two digits and back, and nothing is saved. An unset number
		// password reads as the empty string, not null.
		click(root, "返回");
		assertTrue(activity.isFinishing());
		assertEquals("", SettingsManager.getInstance(app).getPassword("lock_password_number"));
	}

	/** Drags a finger over the points, numbered 1-9 row by row. */
	public static void draw(LockPatternModuleSaver pad, int... points) {
		// Every event of the stroke shares one down time and one event time.
		long t = SystemClock.uptimeMillis();
		for (int i = 0; i < points.length; i++) {
			// Point p lies in column (p-1)%3 and row (p-1)/3, and the 0.5 moves the touch to the
			// centre of its cell. On a 600x800 pad, point 6 is column 2 and row 1, so x =
			// 2.5*600/3 = 500 and y = 1.5*800/3 = 400.
			float x = ((points[i] - 1) % 3 + 0.5F) * pad.getWidth() / 3, y = ((points[i] - 1) / 3 + 0.5F) * pad.getHeight() / 3;
			// The first point puts the finger down and each later point is a move, so the pad sees
			// one continuous stroke.
			pad.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
			// The up event repeats the last point's coordinates, so the stroke ends on that point.
			if (i == points.length - 1)
				pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		}
	}

	@Test
	public void patternNeedsFourPointsAndUnlocksTheLockScreen() {
		Intent intent = new Intent(app, LockPatternSetActivity.class).putExtra("father_change", true);
		LockPatternSetActivity activity = Robolectric.buildActivity(LockPatternSetActivity.class, intent).setup().get();
		LockPatternModuleSaver pad = (LockPatternModuleSaver) activity.findViewById(ResourceUtil.getViewId(activity, "lock_pattern_set_pattern"));
		View next = activity.findViewById(ResourceUtil.getViewId(activity, "lock_pattern_set_next"));
		TextView hint = (TextView) activity.findViewById(ResourceUtil.getViewId(activity, "lock_pattern_set_hint"));

		// Three points are one too few: the hint asks for at least four and next stays disabled.
		draw(pad, 1, 2, 3);
		assertEquals("至少连接4个点，请重试", hint.getText().toString());
		assertFalse(next.isEnabled());
		// Point 6 lies below point 3, so 1-2-3-6 is a four-point stroke, and next becomes enabled.
		draw(pad, 1, 2, 3, 6);
		assertTrue(next.isEnabled());
		next.performClick();
		assertTrue(activity.isFinishing());
		assertEquals("lock_password_nine", SettingsManager.getInstance(app).getString("lock_password_group"));

		// The lock screen's pattern view compares what the set screen stored.
		PatternUnlockView lock = new PatternUnlockView(app);
		// A one-element array lets the anonymous listener set a flag that the test reads
		// afterwards.
		final boolean[] unlocked = new boolean[1];
		lock.setListener(new UnlockListener() {
			public void onDeciphering() {
				unlocked[0] = true;
			}

			public void onRestoreUnlock() {
			}
		});
		lock.refresh();
		View view = lock.getView();
		// The view is never attached to a window, so it is measured and laid out by hand at 600 by
		// 800. draw places its touches from the pad's width and height, which would otherwise be
		// zero.
		view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 600, 800);
		LockPatternModuleSaver lockPad = (LockPatternModuleSaver) view.findViewById(ResourceUtil.getId(app, "pattern_keyboard_keyboard"));
		// 1-2-3-5 differs from the saved 1-2-3-6 only in its last point, so onDeciphering must not
		// fire. The saved stroke that follows must fire it.
		draw(lockPad, 1, 2, 3, 5);
		assertFalse(unlocked[0]);
		draw(lockPad, 1, 2, 3, 6);
		assertTrue(unlocked[0]);
	}

	@Test
	public void theStoreKeepsOneFileWithDefaultsAndAnnouncesWrites() {
		SettingsManager.getInstance(app).putString("lock_password_voice", "芝麻开门");
		SettingsManager.getInstance(app).putString("lock_password_group", "lock_password_voice");
		assertEquals("芝麻开门", SettingsManager.getInstance(app).getString("lock_password_voice"));
		assertEquals("lock_password_voice", SettingsManager.getInstance(app).getString("lock_password_group"));
		// The test expects a null context to return the same instance that was made with app.
		assertSame(SettingsManager.getInstance(app), SettingsManager.getInstance(null));

		// Unwritten keys: the shipped defaults, null or empty where none is given.
		assertEquals(4, SettingsManager.getInstance(app).getInt("close_screen"));
		assertTrue(SettingsManager.getInstance(app).getBoolean("screen_switcher"));
		// assertNull can pass only because getBoolean returns a boxed Boolean; an unknown key
		// gives null.
		assertNull(SettingsManager.getInstance(app).getBoolean("never_written"));
		assertEquals("", SettingsManager.getInstance(app).getPassword("lock_password_nine"));

		// Keeps the last refresh broadcast sent during the test. The group key was written last,
		// so its extra names lock_password_group.
		Intent last = null;
		for (Intent sent : shadowOf(app).getBroadcastIntents())
			if ("action_settings_refresh".equals(sent.getAction()))
				last = sent;
		assertEquals("lock_password_group", last.getStringExtra("key_settings_refresh"));
	}
}
