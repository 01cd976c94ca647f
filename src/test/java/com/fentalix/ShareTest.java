/*
 * Checks sharing under Robolectric. A tap on a theme's help module opens ShareActivity with the
 * unlock hint; sharing sends a text, and the hint screen follows. Further tests cover the hint
 * screen itself, SpreadManager's share list and ShareManager's chooser, the ShareView callbacks,
 * and the rating dialog, which opens a market page only if an app handles market links. install
 * registers an app of another package as a share target named after it, texts reads a screen
 * through RunApp.texts, and dialogRoot finds the latest dialog. Clicks go through
 * PasswordSetTest.click by visible label.
 */
package com.fentalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentalix.controler.tools.spread.ShareManager;
import com.fentalix.controler.tools.spread.SpreadManager;
import com.fentalix.controler.tools.spread.factory.ShareDataFactory;
import com.fentalix.controler.tools.spread.factory.SpreadItemFactory;
import com.fentalix.controler.tools.spread.model.SpreadItem;
import com.fentalix.controler.tools.spread.view.ShareCallback;
import com.fentalix.controler.tools.spread.view.ShareView;
import com.fentalix.screensaver.controler.content.ResourcePaths;
import com.fentalix.screensaver.view.content.utils.ViewUtils;
import com.fentalix.screensaver.view.saver.extend.ScreenPreviewActivity;
import com.fentalix.screensaver.view.saver.help.ShareActivity;
import com.fentalix.screensaver.view.saver.help.UnlockIndicationActivity;
import com.fentalix.tool.ResourceUtil;
import com.fentalix.view.tools.anim.AnimLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

/** Sharing a theme's unlock hint, the hint screen, sharing a theme or a link, and the rating dialog. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** An app of another package whose activity takes the intents of filter. */
	private void install(String name, IntentFilter filter) throws Exception {
		// The package, the class and the label all come from name, so the target shows in share
		// lists as name, such as chat.
		ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(component).nonLocalizedLabel = name;
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
	}

	/**
	 * Returns RunApp.texts output as one string, one two-space-indented line per visible text,
	 * each line ending in a newline.
	 */
	private static String texts(View root) {
		StringWriter out = new StringWriter();
		RunApp.texts(root, new PrintWriter(out, true));
		return out.toString();
	}

	/** Robolectric keeps this setting from one test to the next. */
	@After
	public void startAnyActivity() {
		// The rating test switches this on, so each test switches it back off when it ends.
		shadowOf(app).checkActivities(false);
	}

	/**
	 * Looks up the latest dialog on every call, so after a new dialog is shown the next call
	 * returns that one.
	 */
	private static View dialogRoot() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}

	@Test
	public void aTapOnTheHelpModuleSharesTheHintThenShowsIt() throws Exception {
		install("chat", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		// The modules theme is copied into the save path, so the preview has a help module to tap.
		RunApp.copy(new File("src/test/resources/themes/modules"), new File(ResourcePaths.getSavePath(app)));
		// the lock's bar asks the content server for its entries: none on this machine's port 9
		com.fentalix.controler.tools.settings.SettingsManager.getInstance(app).putString("server_host", "http://127.0.0.1:9");
		AnimLayout modules = (AnimLayout) Robolectric.buildActivity(ScreenPreviewActivity.class).setup().get().getScreenSaverLayout().getChildAt(0);
		// 430 and 50 pass through the layout's scaleHorizontal and scaleVertical before they are
		// used as touch coordinates.
		int x = modules.scaleHorizontal(430), y = modules.scaleVertical(50);
		// A down and an up at the same point, with no move between them, make the tap.
		modules.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		modules.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), started.getComponent().getClassName());
		// The \\n is two characters, a backslash and n; the hint screen test shows that screen
		// turning them into a line break.
		String hint = "按住圆钮向右拖动\\n它会跟着手指走";
		assertEquals(hint, started.getStringExtra(UnlockIndicationActivity.EXTRA_INDICATION));

		ActivityController<ShareActivity> share = Robolectric.buildActivity(ShareActivity.class, started).setup();
		// On the first pause and resume nothing has been shared yet, so ShareActivity stays open.
		share.pause().resume();
		assertFalse(share.get().isFinishing());
		PasswordSetTest.click(share.get().getWindow().getDecorView(), "chat");
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.chat", sent.getComponent().getPackageName());
		// The text that is shared is the app's software_help_hard string, not the hint.
		assertEquals(app.getString(ResourceUtil.getStringId(app, "software_help_hard")), sent.getStringExtra(Intent.EXTRA_TEXT));
		// This resume follows the share, and it starts the hint screen with the same hint and
		// finishes ShareActivity.
		share.pause().resume();
		Intent shown = shadowOf(app).getNextStartedActivity();
		assertEquals(UnlockIndicationActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(hint, shown.getStringExtra(UnlockIndicationActivity.EXTRA_INDICATION));
		assertTrue(share.get().isFinishing());
	}

	@Test
	public void theHintScreenShowsTheHintAndTriesTheTheme() {
		Intent intent = new Intent(app, UnlockIndicationActivity.class).putExtra(UnlockIndicationActivity.EXTRA_INDICATION, "第一行\\n第二行");
		UnlockIndicationActivity activity = Robolectric.buildActivity(UnlockIndicationActivity.class, intent).setup().get();
		assertEquals("第一行\n第二行", ((TextView) activity.findViewById(ResourceUtil.getId(app, "unlock_indication_txt_indication"))).getText().toString());
		PasswordSetTest.click(activity.getWindow().getDecorView(), "试一试");
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(ScreenPreviewActivity.class.getName(), started.getComponent().getClassName());
		// The flags must be exactly NEW_TASK and NO_ANIMATION, with no others set.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aThemeIsSharedInTheAppsOwnListAndALinkThroughTheChooser() throws Exception {
		install("chat", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		// A bare Activity is enough to host the dialog that SpreadManager shows.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SpreadItem item = new SpreadItemFactory(app).create("software_detail", "星空");
		// The item gets an icon because the list's first child is expected to be an ImageView.
		item.setIcon(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
		SpreadManager.getInstance(activity).show(item, 9, true, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup list = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(list.getChildAt(0) instanceof ImageView);
		// The theme name comes first, then one line per share target, and chat is the only one
		// installed.
		assertEquals("  星空\n  chat\n", texts(list));
		PasswordSetTest.click(list, "chat");
		// Choosing a target closes the dialog; the send intent then starts.
		assertFalse(dialog.isShowing());
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.example.chat", sent.getComponent().getPackageName());
		assertEquals("我在「主题锁屏」里找到一款好看的锁屏主题「星空」，快来试试吧！", sent.getStringExtra(Intent.EXTRA_TEXT));

		// A web link goes through the system chooser instead. The started intent is
		// ACTION_CHOOSER, and the send intent with the text sits in its EXTRA_INTENT.
		ShareManager.getInstance(activity).share(new ShareDataFactory(app).create("share_weixin_web", "http://example.com/p"), 1, false, 0);
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("这个页面不错，分享给你：http://example.com/p", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		// hasSpread is true for a known kind such as software_detail and false for software_none.
		assertTrue(SpreadManager.getInstance(activity).hasSpread("software_detail"));
		assertFalse(SpreadManager.getInstance(activity).hasSpread("software_none"));

		SpreadManager.getInstance(activity).showSpreadList(false);
		// The general list starts with the app's name and then the installed target.
		assertTrue(texts(dialogRoot()).startsWith("  主题锁屏\n  chat"));
	}

	@Test
	public void aTapOnATargetReportsTheShareOnceAndReachesOnClick() throws Exception {
		install("chat", new IntentFilter(Intent.ACTION_SEND, "text/plain"));
		ShareView view = new ShareView(app);
		view.init(app);
		view.setShareInfo("software_help_hard", 9);
		final StringBuilder calls = new StringBuilder();
		view.setShareCallback(new ShareCallback() {
			public void onClick(int id) {
				calls.append("click" + id);
			}

			public void onShareSuccess(int id) {
				calls.append("shared" + id);
			}
		});
		PasswordSetTest.click(view, "chat");
		// onShareSuccess fires before onClick, each exactly once, and both receive id 0.
		assertEquals("shared0click0", calls.toString());
	}

	@Test
	public void theRatingDialogOpensTheMarketPageOnlyWhenAMarketIsInstalled() throws Exception {
		// With checkActivities on, Robolectric throws when no activity matches an intent. With no
		// market app installed, any start of the market intent would fail the test.
		shadowOf(app).checkActivities(true);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ViewUtils.showEvaluateDialog(activity);
		assertEquals("  给我们评分\n  喜欢主题锁屏吗？去应用市场给我们打个分吧！\n  去评分\n  以后再说\n", texts(dialogRoot()));
		PasswordSetTest.click(dialogRoot(), "去评分");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Without a market app, 去评分 only closes the dialog and starts nothing.
		assertNull(shadowOf(app).getNextStartedActivity());

		IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
		// Implicit VIEW intents are matched only by filters with the default category, so the
		// market filter needs it.
		market.addCategory(Intent.CATEGORY_DEFAULT);
		market.addDataScheme("market");
		install("market", market);
		ViewUtils.showEvaluateDialog(activity);
		PasswordSetTest.click(dialogRoot(), "以后再说");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Even with a market installed, 以后再说 closes the dialog without starting anything.
		assertNull(shadowOf(app).getNextStartedActivity());
		ViewUtils.showEvaluateDialog(activity);
		PasswordSetTest.click(dialogRoot(), "去评分");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent started = shadowOf(app).getNextStartedActivity();
		// The link carries this app's own package, and the intent is addressed to the installed
		// market's package.
		assertEquals("market://details?id=" + app.getPackageName(), started.getDataString());
		assertEquals("com.example.market", started.getPackage());
	}
}
