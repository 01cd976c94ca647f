// Stand-in for the maker's reminder library (com.lf.remind), which can't be had: the lock screen's
// strip of missed calls, unread SMS and app notices (broadcast "screen_saver_software_notice" with the
// app's ApplicationInfo as "value" and the text as "description"). Content observers refresh it while
// not paused; it keeps the Intent that opens its top reminder.
package com.lf.remind.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.CallLog;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MsgRemindView extends LinearLayout {
	private static final Uri SMS = Uri.parse("content://sms");
	private boolean paused;
	private boolean dismissed;
	private Intent intent;
	/** The noticed apps' lines, newest first: {label, text, package}. */
	private final ArrayList notices = new ArrayList();
	private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
		@Override
		public void onChange(boolean selfChange) {
			changed();
		}
	};
	private final BroadcastReceiver noticeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent notice) {
			ApplicationInfo app = notice.getParcelableExtra("value");
			if (app == null)
				return;
			notices.add(0, new String[] { String.valueOf(app.loadLabel(context.getPackageManager())), notice.getStringExtra("description"), app.packageName });
			changed();
		}
	};

	public MsgRemindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getContext().getContentResolver().registerContentObserver(CallLog.Calls.CONTENT_URI, true, observer);
		getContext().getContentResolver().registerContentObserver(SMS, true, observer);
		getContext().registerReceiver(noticeReceiver, new IntentFilter("screen_saver_software_notice"));
		refresh();
	}

	@Override
	protected void onDetachedFromWindow() {
		getContext().getContentResolver().unregisterContentObserver(observer);
		getContext().unregisterReceiver(noticeReceiver);
		super.onDetachedFromWindow();
	}

	private void changed() {
		dismissed = false;
		refresh();
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
		refresh();
	}

	/** Hides the strip until the next change. */
	public void dismiss() {
		dismissed = true;
		setVisibility(GONE);
	}

	/** What a tap on the strip opens: its top reminder, or null. */
	public Intent getIntent() {
		return intent;
	}

	private int count(Uri uri, String selection) {
		try {
			Cursor cursor = getContext().getContentResolver().query(uri, null, selection, null, null);
			int count = cursor == null ? 0 : cursor.getCount();
			if (cursor != null)
				cursor.close();
			return count;
		} catch (Exception e) {
			return 0;
		}
	}

	private void refresh() {
		if (paused)
			return;
		removeAllViews();
		intent = null;
		int calls = count(CallLog.Calls.CONTENT_URI, "type = 3 and new = 1");
		if (calls > 0)
			add("未接来电 " + calls + " 个", new Intent(Intent.ACTION_VIEW).setType(CallLog.Calls.CONTENT_TYPE));
		int sms = count(SMS, "type = 1 and read = 0");
		if (sms > 0)
			add("未读短信 " + sms + " 条", Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_MESSAGING));
		for (Object notice : notices) {
			String[] line = (String[]) notice;
			add(line[0] + "：" + line[1], getContext().getPackageManager().getLaunchIntentForPackage(line[2]));
		}
		setVisibility(getChildCount() > 0 && !dismissed ? VISIBLE : GONE);
	}

	private void add(String text, Intent open) {
		TextView line = new TextView(getContext());
		line.setText(text);
		line.setTextColor(Color.WHITE);
		addView(line);
		if (intent == null)
			intent = open;
	}
}
