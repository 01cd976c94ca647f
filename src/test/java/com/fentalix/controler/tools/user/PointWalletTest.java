/*
 * Tests the point wallet through the same broadcasts Android delivers to UserPointReceiver, sent
 * only to this app's own package. Before each test the PointWallet and PointManager singletons are
 * cleared. Plus and minus broadcasts are then sent, and each test checks the balance in UserData
 * and the get and cost record databases, each kept as an internal and an external copy. Clearing
 * the singletons again in the middle of a test stands for an app restart, so the next getInstance
 * rebuilds its state from storage.
 */
package com.fentalix.controler.tools.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The point broadcasts as Android delivers them to UserPointReceiver, and the signed records. */
@RunWith(RobolectricTestRunner.class)
public class PointWalletTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Sets the static field named instance to null on both classes through reflection, so the next
	 * getInstance builds a new object that reloads from disk. It throws if either class has no
	 * such field.
	 */
	private static void restartApp() throws Exception {
		for (Class<?> c : new Class<?>[] { PointWallet.class, PointManager.class }) {
			Field field = c.getDeclaredField("instance");
			field.setAccessible(true);
			field.set(null, null);
		}
	}

	@Before
	public void fresh() throws Exception {
		restartApp();
	}

	/**
	 * setPackage keeps the broadcast inside this app. Idling the main looper runs the receiver
	 * before the caller reads the balance.
	 */
	private void send(String action, String point, String detail) {
		app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()).putExtra("point", point).putExtra("detail", detail));
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String balance() {
		return PointWallet.getInstance(app).getUserData().getPoint();
	}

	@Test
	public void pointsAreAddedAndSpentOnlyWhileEnoughRemainAndSurviveARestart() throws Exception {
		send(UserPointReceiver.USER_POINT_PLUS, "30", "签到");
		assertEquals("30", balance());
		send(UserPointReceiver.USER_POINT_MINUS, "20", "下载主题");
		assertEquals("10", balance());
		// 50 is more than the 10 left, so this spend is refused and the balance stays at 10.
		send(UserPointReceiver.USER_POINT_MINUS, "50", "下载主题");
		assertEquals("10", balance());

		// Each accepted change is written to both copies: one get record for the 30 and one cost
		// record for the 20. The refused spend of 50 adds no record.
		UserRecordDal records = PointWallet.getInstance(app).recordDal;
		for (java.io.File db : new java.io.File[] { records.internalGetFile, records.externalGetFile })
			assertEquals(1, new PointRecordStore(app, db, 1).loadRecords().size());
		for (java.io.File db : new java.io.File[] { records.internalCostFile, records.externalCostFile })
			assertEquals(1, new PointRecordStore(app, db, 1).loadRecords().size());

		restartApp();
		assertEquals("10", balance());
		UserData data = PointWallet.getInstance(app).getUserData();
		assertEquals("30", ((PointRecord) data.getFetchRecords().get(0)).getPoint());
		assertEquals("20", ((PointRecord) data.getCostRecords().get(0)).getPoint());
	}

	@Test
	public void aPrivateCopyThatCantBeReadGivesWayToTheBackup() throws Exception {
		send(UserPointReceiver.USER_POINT_PLUS, "30", "签到");
		// Overwrites the private value file with three bytes that cannot be read as a balance.
		// After the restart, the 30 must come from the other copy.
		java.nio.file.Files.write(new java.io.File(app.getFilesDir() + "/.lf.uservalue", "value").toPath(), new byte[] { 1, 2, 3 });
		restartApp();
		assertEquals("30", balance());
	}

	@Test
	public void theReceiverTakesOtherAppsBroadcasts() throws Exception {
		// The receiver must be exported for broadcasts from other apps to reach it.
		assertEquals(true, app.getPackageManager().getReceiverInfo(new android.content.ComponentName(app, UserPointReceiver.class), 0).exported);
	}

	@Test
	public void aRecordAlteredInTheDatabaseIsNotLoadedBack() {
		send(UserPointReceiver.USER_POINT_PLUS, "5", "分享");
		send(UserPointReceiver.USER_POINT_PLUS, "8", "分享");
		java.io.File db = PointWallet.getInstance(app).recordDal.externalGetFile;
		SQLiteDatabase sql = SQLiteDatabase.openOrCreateDatabase(db, null);
		// Changes the stored point of the first record without re-signing it, so loadRecords drops
		// that row and only the 8 is loaded.
		sql.execSQL("UPDATE point_record SET point = ? WHERE point = ?", new Object[] { "500", "5" });
		sql.close();
		java.util.List loaded = new PointRecordStore(app, db, 1).loadRecords();
		assertEquals(1, loaded.size());
		assertEquals("8", ((PointRecord) loaded.get(0)).getPoint());
	}
}
