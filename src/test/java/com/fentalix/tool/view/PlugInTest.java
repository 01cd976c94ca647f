/*
 * Tests the music plug-in page (MusicPlugIn, used as a BaseDetailDaActivity) against a local
 * content server that each test starts and stops. The tests cover the download over Wi-Fi and over
 * mobile data, the dialog shown without a network, and the choice between the local player and the
 * widget player. The widget choice continues into DaWidgetActivity, which asks for a widget pick
 * and stores the chosen widget id. installerStarted() consumes one started intent each time it is
 * called, so each await that polls it pops intents until an APK installer shows up.
 */
package com.fentalix.tool.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fentalix.Support;
import com.fentalix.controler.tools.download.DownloadFactory;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.screensaver.view.content.activity.settings.MusicPlugIn;
import com.fentalix.tool.ResourceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.ContentServer;

/** The music plug-in page: its silent or visible download, the no-network dialog, the player choice. */
@RunWith(RobolectricTestRunner.class)
public class PlugInTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ContentServer server;

	@Before
	public void start() throws Exception {
		// DownloadFactory is reset so that each test's downloads start fresh against this test's
		// server.
		Support.resetSingletons(DownloadFactory.class);
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
	}

	@After
	public void stop() {
		server.stop();
	}

	private static BaseDetailDaActivity page() {
		return Robolectric.buildActivity(MusicPlugIn.class).setup().get();
	}

	private View view(BaseDetailDaActivity page, String id) {
		return page.findViewById(ResourceUtil.getViewId(app, id));
	}

	private String installText(BaseDetailDaActivity page) {
		return ((TextView) view(page, "music_plug_install_text")).getText().toString();
	}

	private boolean installerStarted() {
		// Pops the next started intent. True only when its type is the APK MIME type.
		Intent started = shadowOf(app).getNextStartedActivity();
		return started != null && "application/vnd.android.package-archive".equals(started.getType());
	}

	@Test
	public void onWifiItDownloadsSilentlyElseTapsMakeTheDownloadVisibleAndStartIt() throws Exception {
		Support.network(app, ConnectivityManager.TYPE_WIFI);
		// On Wi-Fi the page downloads silently and starts the installer, while its install button
		// keeps the download label.
		BaseDetailDaActivity silent = page();
		Support.await(this::installerStarted);
		assertTrue(silent.silentDownload);
		assertEquals("下载插件", installText(silent));

		Support.network(app, ConnectivityManager.TYPE_MOBILE);
		final BaseDetailDaActivity page = page();
		// On mobile data the page has requested the download but is still silent. The first tap
		// makes the download visible.
		assertTrue(page.silentDownload && page.downloadRequested);
		View button = view(page, "music_plug_layout_btn");
		button.performClick();
		assertFalse(page.silentDownload);
		// lastClickTime records the accepted tap, and a second tap within 1500 ms leaves it
		// unchanged.
		long accepted = page.lastClickTime;
		button.performClick(); // within 1500 ms: ignored
		assertEquals(accepted, page.lastClickTime);
		Support.await(this::installerStarted);
		assertEquals("插件下载完成", ShadowToast.getTextOfLatestToast());
		assertEquals("插件已下载，请安装", installText(page));
		// After a visible download, the page shows a completion toast and the installed-state
		// text, then finishes.
		assertTrue(page.isFinishing());
		// one "click" recorded for the ad
		assertEquals(1, app.getSharedPreferences("statistics", 0).getInt("广告统计/45/click", 0));
	}

	@Test
	public void aTapWithoutNetworkShowsTheDialogWhoseSettingsAsksAgain() throws Exception {
		// Both the server and the network are down before the page is built, so its first tap
		// brings up the no-network dialog.
		server.stop();
		Support.network(app, -1);
		final BaseDetailDaActivity page = page();
		view(page, "music_plug_layout_btn").performClick();
		// The dialog's content: child 0 is the message text, and child 1 holds the buttons, whose
		// first is settings.
		ViewGroup errView = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("网络未连接", ((TextView) errView.getChildAt(0)).getText().toString());

		// The server and mobile data come back before the settings button is pressed, so the
		// page's renewed request can load adInfo.
		server = new ContentServer(new File("stubs/server/data"), 0);
		SettingsManager.getInstance(app).putString("server_host", server.getHost());
		Support.network(app, ConnectivityManager.TYPE_MOBILE);
		((ViewGroup) errView.getChildAt(1)).getChildAt(0).performClick();
		// The settings button opens the wireless settings, and the page asks again.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		Support.await(() -> page.adInfo != null);
	}

	@Test
	public void thePlayerChoiceIsStoredAndTheWidgetPlayerGetsAWidget() throws Exception {
		Support.network(app, ConnectivityManager.TYPE_MOBILE);
		final BaseDetailDaActivity local = page();
		// The choice buttons are used only after the page has its ad info.
		Support.await(() -> local.adInfo != null);
		// Choosing the local player shows the confirm button. Confirming stores false, sends the
		// settings-refresh broadcast and finishes the page.
		view(local, "music_plug_radiobtn_local").performClick();
		assertEquals(View.VISIBLE, view(local, "music_plug_layout_btn_sure").getVisibility());
		view(local, "music_plug_layout_btn_sure").performClick();
		assertFalse(SettingsManager.getInstance(app).getBoolean("music_widget_player"));
		assertTrue(Support.lastBroadcast(app, "action_settings_refresh") != null && local.isFinishing());

		PackageInfo plugIn = new PackageInfo();
		plugIn.packageName = "com.example.musicwidget";
		// Installing com.example.musicwidget lets the widget player be chosen. Confirming stores
		// true and opens DaWidgetActivity.
		shadowOf(app.getPackageManager()).installPackage(plugIn);
		BaseDetailDaActivity widget = page();
		view(widget, "music_plug_radiobtn_ttdt").performClick();
		view(widget, "music_plug_layout_btn_sure").performClick();
		assertTrue(SettingsManager.getInstance(app).getBoolean("music_widget_player"));
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(DaWidgetActivity.class.getName(), started.getComponent().getClassName());

		DaWidgetActivity picker = Robolectric.buildActivity(DaWidgetActivity.class, started).setup().get();
		picker.findViewById(ResourceUtil.getViewId(app, "da_widget_pick")).performClick();
		Intent pick = shadowOf(app).getNextStartedActivity();
		assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
		// The widget id comes from the pick intent. It is bound in the shadow AppWidgetManager
		// before the result is delivered, and it is then stored as widgetId in the widget_info
		// preferences.
		int widgetId = pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
		shadowOf(AppWidgetManager.getInstance(app)).addBoundWidget(widgetId, new AppWidgetProviderInfo());
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
		assertEquals(widgetId, app.getSharedPreferences("widget_info", 0).getInt("widgetId", -1));
		assertTrue(picker.isFinishing());
		// A newly built page reads the stored choice and shows the widget player checked.
		assertTrue(((RadioButton) view(page(), "music_plug_radiobtn_ttdt")).isChecked());
	}
}
