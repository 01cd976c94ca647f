package com.fentalix;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/** The call log (authority call_log) and the SMS store (sms) for tests: an in-memory table each. */
public class MessagesProvider extends ContentProvider {
	private SQLiteDatabase db;

	public boolean onCreate() {
		// A null path gives an in-memory database that lives only as long as this provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE call_log (_id INTEGER PRIMARY KEY, type INTEGER, new INTEGER)");
		db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY, type INTEGER, read INTEGER)");
		return true;
	}

	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return db.query(uri.getAuthority(), projection, selection, args, null, null, order);
	}

	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert(uri.getAuthority(), null, values);
		// Content observers registered on the URI are told of each insert.
		getContext().getContentResolver().notifyChange(uri, null);
		// The new row id is appended to the URI; SQLiteDatabase.insert returns -1 when the row
		// could not be added.
		return Uri.withAppendedPath(uri, String.valueOf(id));
	}

	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	public String getType(Uri uri) {
		return null;
	}
}
