package com.fentalix.controler.tools.entry;

import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.bean.EntryItem;
import com.fentalix.controler.tools.entry.match.Entry;
import com.fentalix.controler.tools.entry.util.AppUtils;
import com.fentalix.controler.tools.settings.SettingsManager;
import com.fentalix.controler.tools.storage.FolderSelector;
import com.fentalix.controler.tools.io.StreamFileWriter;

import org.json.JSONArray;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * The entries of the bar and the dialogs, by group: the content server's list, kept a day in the entry
 * folder; until it comes, the list the app ships (assets/entries/GROUP.json). A changed list is
 * broadcast (ACTION_ENTRIES_CHANGED, extra "group").
 */
public class EntryManager {
	public static final String ENTRY_FOLDER = "entry";
	public static final String ACTION_IMAGE_SAVED = "com.fentalix.entry.image_saved";
	public static final String ACTION_IMAGE_LOADED = ACTION_IMAGE_SAVED;
	public static final String ACTION_ENTRIES_CHANGED = "com.fentalix.entry.entries_changed";
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static EntryManager instance;
	private Context context;
	private HashSet fetching = new HashSet();

	public static synchronized EntryManager getInstance(Context context) {
		if (instance == null) {
			instance = new EntryManager();
			instance.context = context.getApplicationContext();
		}
		return instance;
	}

	/** The group's first count entries (-1: all); a list a day old is fetched again meanwhile. */
	public List<Entry> getEntries(String group, int count) {
		File cached = new File(new FolderSelector(ENTRY_FOLDER).getDataFolder(context), "lists/" + group);
		if (cached.lastModified() + DAY < System.currentTimeMillis())
			fetch(group, cached);
		JSONArray list = read(group, cached);
		List<Entry> entries = new ArrayList<Entry>();
		for (int i = 0; i < list.length() && (count < 0 || i < count); i++)
			entries.add(new Entry(list.optJSONObject(i)));
		return entries;
	}

	private JSONArray read(String group, File cached) {
		try {
			return AppUtils.readJsonArray(cached.exists() ? new FileInputStream(cached) : context.getAssets().open("entries/" + group + ".json"));
		} catch (IOException e) {
			return new JSONArray(); // no list for this group yet
		}
	}

	private void fetch(final String group, final File cached) {
		synchronized (fetching) {
			if (!fetching.add(group))
				return;
		}
		final String url = SettingsManager.getInstance(context).getString("server_host") + "/entries?group=" + group;
		new Thread() {
			public void run() {
				try {
					URLConnection conn = new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					String list = AppUtils.readJsonArray(conn.getInputStream()).toString();
					boolean changed = !list.equals(read(group, cached).toString());
					new StreamFileWriter().write(cached.getParent(), group, new ByteArrayInputStream(list.getBytes("UTF-8")));
					if (changed)
						context.sendBroadcast(new Intent(ACTION_ENTRIES_CHANGED).putExtra("group", group));
				} catch (IOException e) {
					e.printStackTrace();
				}
				synchronized (fetching) {
					fetching.remove(group);
				}
			}
		}.start();
	}

	/** The app's web pages (EntryItem), shipped with it, at the content server; the third is the wallpaper page. */
	public List getEntries() {
		String host = SettingsManager.getInstance(context).getString("server_host");
		JSONArray list = read("web", new File("")); // no cached file: the shipped list
		List items = new ArrayList();
		for (int i = 0; i < list.length(); i++)
			items.add(new EntryItem(list.optJSONObject(i).optString("title"), host + list.optJSONObject(i).optString("path")));
		return items;
	}

	/** Opens the entry through the matcher its "match" extra names; tool entries act in their views. */
	public void openEntry(Context context, Entry entry) {
		if (!"tool".equals(entry.getIntent().getMatch()))
			entry.getMatcher(context).goTo(context, entry);
	}
}
