/*
 * Keeps cost and get point records in four SQLite databases, one copy of each under external
 * storage and one in the private files directory. The constructor watches media broadcasts,
 * restores a missing copy from the other and opens the stores. It then loads the private records
 * into the shared UserData's transient lists. Each add inserts privately, appends to the list,
 * then writes the external store.
 */
package com.fentalix.controler.tools.user;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.fentalix.controler.tools.io.StreamFileWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

final class UserRecordDal {
	
	/**
	 * Stays null if opening its database throws in the constructor, and the add methods then catch
	 * the exception after the private insert and list append.
	 */
	private PointRecordStore externalCostStore;
	private PointRecordStore internalCostStore;
	private PointRecordStore externalGetStore;
	private PointRecordStore internalGetStore;
	
	private UserData userData;
	File internalCostFile;
	File externalCostFile;
	File internalGetFile;
	File externalGetFile;
	
	public UserRecordDal(Context context, UserData data) {
		String sdcard = String.valueOf(Environment.getExternalStorageDirectory());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");

		InnerReceiver receiver = new InnerReceiver(this);
		context.getApplicationContext().registerReceiver(receiver, filter);
		
		externalCostFile = new File(sdcard + "/Android/data/.lf.uservalue" + "/" + context.getApplicationContext().getPackageName() + "/" + ".costdb");
		internalCostFile = new File(context.getFilesDir() + "/.lf.uservalue", ".costdb");
		
		externalGetFile = new File(sdcard + "/Android/data/.lf.uservalue" + "/" + context.getApplicationContext().getPackageName() + "/" + ".getdb");
		internalGetFile = new File(context.getFilesDir() + "/.lf.uservalue", ".getdb");
		
		this.userData = data;
		
		// Both external database files share one parent, which is made here before any copy is
		// written into it.
		externalCostFile.getParentFile().mkdirs();
		externalGetFile.getParentFile().mkdirs();

		// Existence is read once up front, so when both or neither copy of a database exists, no
		// copy is made.
		boolean internalCostExists = internalCostFile.exists();
		boolean externalCostExists = externalCostFile.exists();
		boolean internalGetExists = internalGetFile.exists();
		boolean externalGetExists = externalGetFile.exists();
		
		// Restore whichever database copy is missing from the other one
		if(!internalCostExists && externalCostExists) {
			migrateFile(externalCostFile, internalCostFile);
		}
		
		if(internalCostExists && !externalCostExists) {
			migrateFile(internalCostFile, externalCostFile);
		}
		
		if(!internalGetExists && externalGetExists) {
			migrateFile(externalGetFile, internalGetFile);
		}
		
		if(internalGetExists && !externalGetExists) {
			migrateFile(internalGetFile, externalGetFile);
		}
		
		// Private stores open through the context (type 2) and external ones by path (type 1). The
		// external ones sit inside try, so unusable external storage does not abort construction.
		this.internalCostStore = new PointRecordStore(context, internalCostFile, 2);
		this.internalGetStore = new PointRecordStore(context, internalGetFile, 2);
		
		try {
			this.externalCostStore = new PointRecordStore(context, externalCostFile, 1);
			this.externalGetStore = new PointRecordStore(context, externalGetFile, 1);
		} catch (Exception e) {
			e.printStackTrace();
		}


		// Only the private stores fill the in-memory lists. Each load appends up to 50
		// signature-checked rows after any records already present.
		appendRecords(this.userData.getCostRecords(), this.internalCostStore);
		appendRecords(this.userData.getFetchRecords(), this.internalGetStore);
	}
	
	private static void migrateFile (File source, File target) {
		if (source.exists()) {
			StreamFileWriter migrator = new StreamFileWriter();
			try {
				migrator.writeFile(target.getParent(), target.getName(), new BufferedInputStream(new FileInputStream(source)));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private static void appendRecords(List outList, PointRecordStore storeDal) {
		outList.addAll(storeDal.loadRecords());
	}

	public final void addCostRecord(PointRecord record) {
		try {
			// The private insert comes first, so if it throws, the record is neither listed nor
			// copied externally.
			this.internalCostStore.insertRecord(record);
			this.userData.getCostRecords().add(record);
			this.externalCostStore.insertRecord(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void addGetRecord(PointRecord record) {
		try {
			this.internalGetStore.insertRecord(record);
			this.userData.getFetchRecords().add(record);
			this.externalGetStore.insertRecord(record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
