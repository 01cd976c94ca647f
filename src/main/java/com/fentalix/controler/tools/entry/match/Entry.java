package com.fentalix.controler.tools.entry.match;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fentalix.controler.tools.entry.util.AppUtils;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;

/**
 * One entry of the bar or a dialog, read from its list's JSON object: fields, intent parts (action,
 * data, package) and extras. The "match" extra names its matcher; its icon is cached by the matcher.
 */
public class Entry {
	private String id;
	private String parentId;
	private String text;
	private int status;
	public String imageUrl;
	private Uri image;
	private EntryIntent intent = new EntryIntent();
	private EntryMatcher matcher;

	/** The entry's intent; getMatch() is its "match" extra ("" without one). */
	public static class EntryIntent extends Intent {
		public String getMatch() {
			return hasExtra("match") ? getStringExtra("match") : "";
		}
	}

	public Entry(JSONObject json) {
		id = json.optString("id");
		parentId = json.optString("parentId");
		text = json.optString("text");
		status = json.optInt("status", 1);
		imageUrl = json.optString("imageUrl");
		image = Uri.parse(imageUrl);
		intent.setAction(json.optString("action", null));
		if (json.has("data"))
			intent.setData(Uri.parse(json.optString("data")));
		intent.setPackage(json.optString("package", null));
		JSONObject extras = json.optJSONObject("extras");
		if (extras != null)
			for (Iterator keys = extras.keys(); keys.hasNext();) {
				String key = (String) keys.next();
				intent.putExtra(key, extras.optString(key));
			}
	}

	public String getId() {
		return id;
	}

	public String getParentId() {
		return parentId;
	}

	public String getText() {
		return text;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getHttpImage() {
		return imageUrl;
	}

	public Uri getImage() {
		return image;
	}

	public void setImage(Uri image) {
		this.image = image;
	}

	public EntryIntent getIntent() {
		return intent;
	}

	/** The matcher the "match" extra names; none or an unknown name: DefaultEntryMatcher. */
	public synchronized EntryMatcher getMatcher(Context context) {
		if (matcher == null) {
			String name = intent.getMatch();
			context = context.getApplicationContext();
			matcher = name.equals("myads") ? new EntryMatcherMyAds(context) : name.equals("adsugar") ? new EntryMatcherAdSugar(context)
					: name.equals("searchapk") ? new EntryMatcherSearchApk(context)
					: name.equals("notifydownload") ? new EntryMatcherNotifyDownload(context) : new DefaultEntryMatcher(context);
		}
		return matcher;
	}

	private String imagePath(Context context) {
		return EntryMatcher.getImageSavePath(context, parentId, AppUtils.md5(getHttpImage()));
	}

	public boolean imageIsExist(Context context) {
		return new File(imagePath(context)).exists();
	}

	/** The cached icon; without one, null, and the matcher fetches it (ACTION_IMAGE_SAVED when there). */
	public Bitmap getRealImage(Context context) {
		if (imageIsExist(context))
			return AppUtils.decodeFile(imagePath(context), -1, -1);
		final EntryMatcher m = getMatcher(context);
		new Thread() {
			public void run() {
				m.match(Entry.this, false);
			}
		}.start();
		return null;
	}
}
