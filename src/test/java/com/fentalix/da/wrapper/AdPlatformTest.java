/*
 * Checks AdPlatform's points, whose fetch starts when BluetoothShare is set up. With no network
 * (type -1) the status stays NEVER_GOT. On a mobile network the fetch reaches HAVE_GOT with zero
 * points and clears the white-user mark. With the status forced to GETTING, refreshPoints must
 * start nothing, so the status stays GETTING.
 */
package com.fentalix.da.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.fentalix.AppConnect;
import com.fentalix.Support;
import com.fentalix.screensaver.view.content.activity.BluetoothShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ad platform's points, started by BluetoothShare. */
@RunWith(RobolectricTestRunner.class)
public class AdPlatformTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void thePointsAreFetchedOnlineOnceAtATime() throws Exception {
		Support.resetSingletons(AdPlatform.class, AppConnect.class, WhiteUserChecker.class);
		Support.network(app, -1);
		Robolectric.buildActivity(BluetoothShare.class).setup();
		final AdPlatform platform = AdPlatform.getInstance(app);
		assertEquals(GettingStatus.NEVER_GOT, platform.getGettingStatus());

		Support.network(app, ConnectivityManager.TYPE_MOBILE);
		WhiteUserChecker.getInstance(app).markWhiteUser();
		Robolectric.buildActivity(BluetoothShare.class).setup();
		Support.await(() -> platform.getGettingStatus() == GettingStatus.HAVE_GOT);
		assertEquals(0, platform.getPoints());
		assertFalse(WhiteUserChecker.getInstance(app).isWhiteUser());

		// a refresh while a fetch runs is skipped: nothing answers it
		platform.setGettingStatus(GettingStatus.GETTING);
		platform.refreshPoints(app);
		// The sleep and looper idle give any fetch started by refreshPoints time to answer. The
		// status still reading GETTING shows that none ran.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(GettingStatus.GETTING, platform.getGettingStatus());
	}
}
