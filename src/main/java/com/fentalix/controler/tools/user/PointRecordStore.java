/*
 * Keeps point records in a SQLite table named point_record, in a database file opened either
 * directly by path or through the context. The constructor creates the table, adds a deleted
 * column while the version is below 1, then closes the database. Each later call opens its own
 * connection and closes it when done. Rows carry a signature from PointRecord that is written on
 * insert and checked again on load.
 */
package com.fentalix.controler.tools.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class PointRecordStore {
	
	// 1 opens the database by file path, 2 opens it through the context
	private int storageType;
    private File dbFile;
    
    private Context appContext;
    
    public PointRecordStore(Context context, File dbFile, int storageType) {
    	appContext = context.getApplicationContext();
    	this.storageType = storageType;
    	this.dbFile = dbFile;
    	
    	SQLiteDatabase sqDB = null;
    	
    	if (this.storageType == 1) {
    		sqDB = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
    	}
    	if (this.storageType == 2) {
    		sqDB = context.openOrCreateDatabase(this.dbFile.toString(), Context.MODE_PRIVATE, null);
    	}
    	
		sqDB.execSQL("CREATE TABLE IF NOT EXISTS point_record (_id INTEGER PRIMARY KEY, point String, create_time long, detail varchar(250), state INTEGER, sign char(32));");
    	
    	// needUpgrade(1) holds while the stored version is below 1. The ALTER is wrapped because
    	// the column may already exist, and setting version 1 stops it from running again.
    	if (sqDB.needUpgrade(1))
        {
        	try { sqDB.execSQL("ALTER TABLE point_record ADD COLUMN deleted INTEGER DEFAULT 0;");
        	} catch (Exception e) {}
			sqDB.setVersion(1);
        }

		sqDB.close();
    }
    
    private SQLiteDatabase openDatabase() {
    	SQLiteDatabase sqDB = null;
    	
    	if (this.storageType == 1) {
    		sqDB = SQLiteDatabase.openOrCreateDatabase(this.dbFile, null);
    	}
    	if (this.storageType == 2) {
    		sqDB = this.appContext.openOrCreateDatabase(this.dbFile.toString(), Context.MODE_PRIVATE, null);
    	}
    	
    	return sqDB;
    }
    
    public final List loadRecords() {
    	SQLiteDatabase sqDB = this.openDatabase();
    	List outList = new ArrayList();
    	// Only rows not marked deleted, newest _id first, at most 50 of them.
    	Cursor cursor = sqDB.query("point_record", new String[] { "_id", "point", "create_time", "detail", "state", "sign" }, "deleted = 0", null, null, null, "_id DESC", "50");
    	
    	while (cursor.moveToNext()) {
    		PointRecord record = new PointRecord();
			record.setId(cursor.getInt(0));
			record.setPoint(cursor.getString(1));
			record.setCreateTime(new Date(cursor.getLong(2)));
			record.setDetail(cursor.getString(3));
			record.setState(cursor.getInt(4));
			String sign = cursor.getString(5);
			String customSign = record.computeSign();
			// Only records whose stored signature matches are accepted
			if (sign.equals(customSign)) {
				// The loaded record keeps the recomputed signature, which equals the stored one.
				record.sign = customSign;
				outList.add(record);
			}
		}
    	cursor.close();
    	sqDB.close();
    	return outList;
    }

    public final void insertRecord(PointRecord record) {
    	SQLiteDatabase sqDB = this.openDatabase();
    	ContentValues values = new ContentValues();

    	values.put("point", record.getPoint());
    	values.put("create_time", Long.valueOf(record.getCreateTime().getTime()));
    	values.put("detail", record.getDetail());
    	values.put("state", Integer.valueOf(record.getState()));
    	// The signature written here is what loadRecords compares against its own recomputation
    	// for the row, and a row failing that check is skipped.
    	values.put("sign", record.computeSign());
    	sqDB.insert("point_record", "", values);
    	sqDB.close();
    }
}
