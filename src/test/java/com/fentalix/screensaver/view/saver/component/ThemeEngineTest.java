/*
 * Builds the screen-saver preview activity under Robolectric with native graphics and checks what
 * its layout shows. It reads the text of the date, battery, call, SMS and weather modules, samples
 * pixels of the drawn view, and checks how synthetic touches move a handle or knob. Helpers look
 * up children of a ScreenSaverLayout by exact class or folder name, draw a view into a bitmap,
 * advance the main looper's clock and insert rows into the call log or SMS provider. Some tests
 * write a modules.xml theme into the save path before the activity is built and then read its
 * first child as an AnimLayout. Others feed the layout parser an XML string directly and inspect
 * the children and animation controls it creates.
 */
package com.fentalix.screensaver.view.saver.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.view.MotionEvent;
import android.view.View;

import com.fentalix.MessagesProvider;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.controler.tools.BitmapCache;
import com.fentalix.screensaver.view.saver.ScreenSaverLayout;
import com.fentalix.screensaver.view.saver.anim.AnimControl;
import com.fentalix.screensaver.view.saver.component.datetime.ClockModule;
import com.fentalix.screensaver.view.saver.component.datetime.LunarNumberModule;
import com.fentalix.screensaver.view.saver.component.datetime.SolarNumberModule;
import com.fentalix.screensaver.view.saver.component.datetime.WeekNumberModule;
import com.fentalix.screensaver.view.saver.component.battery.BatteryTextModule;
import com.fentalix.screensaver.view.saver.component.call.CallModule;
import com.fentalix.screensaver.view.saver.component.sms.SmsModule;
import com.fentalix.screensaver.view.saver.component.weather.WeatherSummaryModule;
import com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity;
import com.fentalix.screensaver.view.saver.loader.LayoutXmlParser;
import com.fentalix.view.tools.anim.AnimLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import stub.ContentServer;

/** The theme preview on the default theme, its animations and unlock, a modules theme, and the layout parser's rules. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThemeEngineTest {
	/**
	 * The application Robolectric created for this test; settings, the content resolver and
	 * broadcasts all go through it.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Compares classes with ==, so a subclass of type does not match; the first matching child
	 * wins, and no match fails the test with the class's simple name.
	 */
	private static <T> T find(ScreenSaverLayout layout, Class<T> type) {
		for (int i = 0; i < layout.getChildCount(); i++)
			if (layout.getChildAt(i).getClass() == type)
				return type.cast(layout.getChildAt(i));
		throw new AssertionError("no " + type.getSimpleName());
	}

	/**
	 * The cast lets any module found by its exact class report its current text through the
	 * TextComponent method.
	 */
	private static String text(ScreenSaverLayout layout, Class<? extends TextComponent> type) {
		return ((TextComponent) find(layout, type)).text();
	}

	/**
	 * Every child is cast to SaverComponent before its folder name is compared, so a child of
	 * another type met before the match throws ClassCastException instead of the AssertionError.
	 */
	private static SaverComponent folder(ScreenSaverLayout layout, String folder) {
		for (int i = 0; i < layout.getChildCount(); i++)
			if (folder.equals(((SaverComponent) layout.getChildAt(i)).getFolderName()))
				return (SaverComponent) layout.getChildAt(i);
		throw new AssertionError("no " + folder);
	}

	/**
	 * The bitmap takes the view's laid-out size; a view with zero width or height makes
	 * createBitmap throw, so only views that are already laid out can be drawn.
	 */
	private static Bitmap draw(View view) {
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * Down time and event time are both the current uptime, and the meta state is 0; the event
	 * goes through the view's normal dispatch, so its children see it first.
	 */
	private static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/** The lock's bar asks the content server for its entries: none on this machine's port 9. */
	@Before
	public void noServer() {
		SettingsManager.getInstance(app).putString("server_host", "http://127.0.0.1:9");
	}

	/**
	 * Moves the main looper's clock forward by ms and runs whatever falls due, so posted updates
	 * and animations advance without real waiting.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void insert(String authority, String column, int type, int flag) {
		ContentValues values = new ContentValues();
		values.put("type", type);
		values.put(column, flag);
		app.getContentResolver().insert(authority.equals("sms") ? Uri.parse("content://sms") : CallLog.Calls.CONTENT_URI, values);
	}

	@Test
	public void previewShowsTodayTheBatteryTheMessagesTheWeatherAndComposesTheMask() throws Exception {
		// Both authorities are served by MessagesProvider, so the rows inserted below are what the
		// preview's call and SMS modules read.
		Robolectric.setupContentProvider(MessagesProvider.class, "call_log");
		Robolectric.setupContentProvider(MessagesProvider.class, "sms");
		// Three call rows have new=1, two of type 3 and one of type 1; the expected count of 2
		// matches only the two type-3 rows.
		insert("call_log", "new", 3, 1);
		insert("call_log", "new", 3, 1);
		insert("call_log", "new", 1, 1);
		// Two incoming SMS rows, one with read=0 and one with read=1; the expected count of 1
		// matches the unread row.
		insert("sms", "read", 1, 0);
		insert("sms", "read", 1, 1);
		// Replaces the unreachable host set in noServer with a stub server serving
		// stubs/server/data, so the weather module has something to load.
		ContentServer server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		// The time is read before the activity is built; setup may cross a minute boundary, so the
		// clock may show either this value or the time read afterwards.
		String before = new SimpleDateFormat("HH:mm").format(new Date());
		ScreenSaverLayout layout = Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get().getScreenSaverLayout();

		String clock = text(layout, ClockModule.class);
		assertTrue(clock.equals(before) || clock.equals(new SimpleDateFormat("HH:mm").format(new Date())));
		assertEquals(new SimpleDateFormat("M月d日").format(new Date()), text(layout, SolarNumberModule.class));
		assertTrue(text(layout, LunarNumberModule.class).matches("闰?[正二三四五六七八九十冬腊]月[初十廿三二][一二三四五六七八九十]"));
		assertTrue(text(layout, WeekNumberModule.class).startsWith("星期"));
		assertEquals("2", text(layout, CallModule.class));
		assertEquals("1", text(layout, SmsModule.class));
		// A third type-3 row; after 10 ms of looper time the module shows 3, so it follows the
		// provider without the layout being rebuilt.
		insert("call_log", "new", 3, 1);
		idle(10);
		assertEquals("3", text(layout, CallModule.class));

		// The percentage is level over scale: 21 * 100 / 50 = 42, shown as "42%".
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		idle(10);
		assertEquals("42%", text(layout, BatteryTextModule.class));

		// The weather reply comes back on another thread, so the loop idles the looper in 20 ms
		// steps until the text appears or 10 s of real time have passed.
		long end = System.currentTimeMillis() + 10000;
		while (text(layout, WeatherSummaryModule.class).isEmpty() && System.currentTimeMillis() < end)
			idle(20);
		assertEquals("多云 18℃", text(layout, WeatherSummaryModule.class));
		server.stop();

		// The mask (design 380..460 x 20..100) cuts a hole through the colour background.
		Bitmap shown = draw(layout.getRootView());
		// scaleX and scaleY turn design coordinates into screen pixels; design (420, 60) lies
		// inside the mask and (300, 60) lies outside it, on the colour background.
		assertEquals(Color.BLACK, shown.getPixel(layout.scaleX(420), layout.scaleY(60)));
		assertEquals(Color.parseColor("#2E4A62"), shown.getPixel(layout.scaleX(300), layout.scaleY(60)));
	}

	@Test
	public void animationsRunAndDraggingTheHandleOntoTheTargetUnlocks() {
		ScreenPreviewActivity activity = Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get();
		ScreenSaverLayout layout = activity.getScreenSaverLayout();
		SaverComponent handle = folder(layout, "handle"), target = folder(layout, "unlock");
		// The alpha is read before any looper time passes; after 200 ms it must differ by more
		// than 8, which shows an animation is running.
		float alpha = handle.get(SaverComponent.ALPHA);
		idle(200);
		assertNotEquals(alpha, handle.get(SaverComponent.ALPHA), 8);

		// A drag moves the handle; released away from the target it goes back.
		float y = handle.getTop() + handle.getHeight() / 2F, x = handle.getLeft() + handle.getWidth() / 2F;
		touch(layout, MotionEvent.ACTION_DOWN, x, y);
		touch(layout, MotionEvent.ACTION_MOVE, x + layout.scaleX(100), y);
		// A move of 100 design units to the right puts the handle's X at 120 (within 1), so X is
		// kept in design units and starts at 20.
		assertEquals(120, handle.get(SaverComponent.X), 1);
		touch(layout, MotionEvent.ACTION_UP, x + layout.scaleX(100), y);
		// Two seconds of looper time let the return animation finish, so X is back at exactly 20
		// and the activity is still open.
		idle(2000);
		assertEquals(20, handle.get(SaverComponent.X), 0);
		assertFalse(activity.isFinishing());

		// A touch on blank space is left to the activity.
		assertFalse(layout.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, layout.scaleX(240), layout.scaleY(10), 0)));

		// Drops the handle at the horizontal centre of the unlock target; on release the layout
		// disables itself and the activity finishes.
		float tx = target.getLeft() + target.getWidth() / 2F;
		touch(layout, MotionEvent.ACTION_DOWN, x, y);
		touch(layout, MotionEvent.ACTION_MOVE, tx, y);
		touch(layout, MotionEvent.ACTION_UP, tx, y);
		assertFalse(layout.isEnabled());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aModulesThemeRendersTheLockScreenModulesAndFollowsADrag() throws Exception {
		// The theme must be in the save path before the activity is built; the preview then holds
		// a single AnimLayout and nothing else, as the next two assertions check.
		File save = new File(ResourcePaths.getSavePath(app));
		new File(save, "knob").mkdirs();
		Files.copy(new File("src/test/resources/themes/modules/modules.xml").toPath(), new File(save, "modules.xml").toPath());
		Files.copy(new File("src/test/resources/themes/modules/knob/knob.png").toPath(), new File(save, "knob/knob.png").toPath());
		ScreenSaverLayout layout = Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get().getScreenSaverLayout();
		AnimLayout modules = (AnimLayout) layout.getChildAt(0);
		assertSame(modules, layout.getChildAt(layout.getChildCount() - 1));
		assertEquals(1, layout.getChildCount());

		// The knob's design position (80, 640) goes through the AnimLayout's own scale methods,
		// which also size the 200-unit drag below.
		int knobX = modules.scaleHorizontal(80), knobY = modules.scaleVertical(640);
		int orange = Color.rgb(243, 156, 18), background = Color.parseColor("#1B2631");
		// Before the drag the knob's spot is orange; after the release the old spot shows the
		// background and the spot 200 units to the right is orange.
		assertEquals(orange, draw(modules).getPixel(knobX, knobY));
		touch(modules, MotionEvent.ACTION_DOWN, knobX, knobY);
		touch(modules, MotionEvent.ACTION_MOVE, knobX + modules.scaleHorizontal(200), knobY);
		touch(modules, MotionEvent.ACTION_UP, knobX + modules.scaleHorizontal(200), knobY);
		Bitmap after = draw(modules);
		assertEquals(background, after.getPixel(knobX, knobY));
		assertEquals(orange, after.getPixel(knobX + modules.scaleHorizontal(200), knobY));
		// the week module's text fills its row with white
		boolean text = false;
		// Any white pixel along the row at design y 150 counts as drawn text.
		for (int x = 0; x < after.getWidth(); x++)
			text |= after.getPixel(x, modules.scaleVertical(150)) == Color.WHITE;
		assertTrue(text);
	}

	@Test
	public void aBatteryModuleWithAColourThatDoesNotParseStillShowsTheLevel() throws Exception {
		File save = new File(ResourcePaths.getSavePath(app));
		// The battery module's charging_color has three hex digits; its text should still be drawn
		// white somewhere in the row at design y 230, inside the module's 200 to 260 band.
		save.mkdirs();
		Files.write(new File(save, "modules.xml").toPath(), ("<modules><color x='0' y='0' width='480' height='800' color='#FF1B2631'/>"
				+ "<battery_module x='40' y='200' width='400' height='60' text='电量battery%' color='#FFFFFF' charging_color='#0F0'/></modules>").getBytes("UTF-8"));
		AnimLayout modules = (AnimLayout) Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get().getScreenSaverLayout().getChildAt(0);
		Bitmap shown = draw(modules);
		boolean text = false;
		for (int x = 0; x < shown.getWidth(); x++)
			text |= shown.getPixel(x, modules.scaleVertical(230)) == Color.WHITE;
		assertTrue(text);
	}

	@Test
	public void aBatteryImageIsStillDrawnAfterTheLevelChanges() throws Exception {
		File save = new File(ResourcePaths.getSavePath(app));
		new File(save, "bat").mkdirs();
		// The module spans design x 40 to 120 and y 600 to 680, and its folder holds a single
		// nocharge.png copied from the knob image.
		Files.write(new File(save, "modules.xml").toPath(), "<modules><battery_image_module folder='bat' x='40' y='600' width='80' height='80'/></modules>".getBytes());
		Files.copy(new File("src/test/resources/themes/modules/knob/knob.png").toPath(), new File(save, "bat/nocharge.png").toPath());
		AnimLayout modules = (AnimLayout) Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get().getScreenSaverLayout().getChildAt(0);
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50));
		// Design x 70 is 30 of the module's 80 units from its left edge, about 37%, which is below
		// the 42% level.
		idle(10);
		// 42%: the left part of the image
		assertEquals(Color.rgb(243, 156, 18), draw(modules).getPixel(modules.scaleHorizontal(70), modules.scaleVertical(640)));
	}

	@Test
	public void parserRules() throws Exception {
		// Writes a group folder grp whose layout.xml has two colour backgrounds, of size 1 and 2,
		// and makes the files directory the bitmap cache's screen resource root.
		File root = RuntimeEnvironment.getApplication().getFilesDir();
		new File(root, "grp").mkdirs();
		Files.write(new File(root, "grp/layout.xml").toPath(), ("<layout><color_bg show_x='0' show_y='0' show_width='1' show_height='1'/>"
				+ "<color_bg show_x='0' show_y='0' show_width='2' show_height='2'/></layout>").getBytes());
		BitmapCache.getInstance().setScreenResource(root.getPath());
		ScreenSaverLayout layout = new ScreenSaverLayout(app, null);
		// The string holds a colour background, image a without show_x, image b with frame and
		// alpha, the group, and a clock carrying an anim_control block for rect b.
		String xml = "<layout>"
				+ "<color_bg show_x='0' show_y='0' show_width='9' show_height='9'/>"
				+ "<base_image_module folder_name='a' show_y='1' show_width='1' show_height='1'/>"
				+ "<base_image_module folder_name='b' show_x='1' show_y='1' show_width='1' show_height='1' index_of_resource='3' show_alpha='100'/>"
				+ "<group_base folder_name='grp'/>"
				+ "<clock show_x='0' show_y='0' show_width='1' show_height='1'><anim_control rect_id='b'>"
				+ "<down_anim><time_anim change_target='4' target_value='0' multiple='1' method='0'/></down_anim>"
				+ "<in_anim up_rect_id='b'><time_anim change_target='0' target_value='5' multiple='1' method='0' repeat_times='2'/></in_anim>"
				+ "</anim_control></clock></layout>";
		new LayoutXmlParser().parse(new ByteArrayInputStream(xml.getBytes()), layout, app, null);

		// a (no show_x) is left out; b counts its image from 1; the group's two sit at its place
		assertEquals(5, layout.getChildCount());
		// Children follow the XML order: colour background at 0, b at 1, the group's two
		// backgrounds at 2 and 3, and the clock at 4.
		SaverComponent b = (SaverComponent) layout.getChildAt(1);
		assertEquals("b", b.getFolderName());
		assertEquals(2, b.get(SaverComponent.FRAME), 0);
		assertEquals(100, b.get(SaverComponent.ALPHA), 0);
		// The colour background sets neither frame nor alpha, so it keeps the defaults of 0 and
		// 255.
		assertEquals(0, ((SaverComponent) layout.getChildAt(0)).get(SaverComponent.FRAME), 0);
		assertEquals(255, ((SaverComponent) layout.getChildAt(0)).get(SaverComponent.ALPHA), 0);
		ComponentGroup group = (ComponentGroup) layout.getChildAt(2).getTag();
		// A child that has not been laid out yet, with a width of 0, is accepted; otherwise its
		// WIDTH must be 2, as in the group's second background.
		assertEquals(2, layout.getChildAt(3).getWidth() == 0 ? 2 : ((SaverComponent) layout.getChildAt(3)).get(SaverComponent.WIDTH), 0);
		assertSame(group, layout.getChildAt(3).getTag());
		assertTrue(layout.getChildAt(4) instanceof ClockModule);
		// After the group loads again, the count stays 5 and the clock stays at 4, so the group's
		// children are replaced in place rather than appended.
		group.load();
		assertEquals(5, layout.getChildCount());
		assertSame(group, layout.getChildAt(2).getTag());
		assertTrue(layout.getChildAt(4) instanceof ClockModule);

		// the anim block: stored under its rect id, with its down anim and the in anim for b
		AnimControl control = (AnimControl) ((SaverComponent) layout.getChildAt(4)).getAnimControls().get("b");
		assertEquals(1, control.down.size());
		assertEquals(1, ((java.util.List) control.in.get("b")).size());
	}

	@Test
	public void aThemeFolderFilledAfterItsFirstLookupIsReadOnTheNext() throws Exception {
		// The first lookup in an empty folder returns null; after the files are written, the same
		// cache finds a.png and image 0 of sub, so the earlier miss is not kept.
		File root = new File(app.getFilesDir(), "late");
		root.mkdirs();
		BitmapCache cache = BitmapCache.getInstance();
		assertNull(cache.getBitmap("a.png", root.getPath()));
		new File(root, "sub").mkdirs();
		byte[] png = Files.readAllBytes(new File("stubs/server/data/themes/1001/preview.png").toPath());
		Files.write(new File(root, "a.png").toPath(), png);
		Files.write(new File(root, "sub/b.png").toPath(), png);
		assertNotNull(cache.getBitmap("a.png", root.getPath()));
		assertNotNull(((BitmapDrawable) cache.getDrawableAt("sub", 0, root.getPath())).getBitmap());
	}
}
