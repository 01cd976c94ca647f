package com.fentalix.controler.tools.user;

import android.content.Context;

import java.util.ArrayList;

/** The user's points and keyword interests (UserDal's value file) and point records (UserRecordDal). */
public final class PointWallet {
	private static PointWallet instance;
	final Object lock = new Object();
	UserRecordDal recordDal;
	private UserDal userDal;
	private UserData userData;

	private PointWallet(Context context) {
		userDal = new UserDal(context);
		userData = userDal.readUserData();
		if (userData == null)
			userData = new UserData();
		userData.getPoint(); // creates the value that savePoint sets
		recordDal = new UserRecordDal(context, userData);
	}

	public static synchronized PointWallet getInstance(Context context) {
		if (instance == null)
			instance = new PointWallet(context.getApplicationContext());
		return instance;
	}

	public UserData getUserData() {
		return userData;
	}

	public void savePoint(String point) {
		synchronized (lock) {
			userData.setPoint(point);
			userDal.saveUserData(userData);
		}
	}

	/** One more point of interest in these keywords (a theme with them was applied). */
	public void add(UserKeyword keyword) {
		synchronized (lock) {
			if (userData.getRecords() == null)
				userData.setRecords(new ArrayList());
			for (Object o : userData.getRecords()) {
				UserKeyword known = (UserKeyword) o;
				if (known.keywords.equals(keyword.keywords)) {
					known.count += keyword.count;
					userDal.saveUserData(userData);
					return;
				}
			}
			userData.getRecords().add(keyword);
			userDal.saveUserData(userData);
		}
	}
}
