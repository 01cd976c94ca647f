/*
 * Persists one serialized UserData in two copies: one under the external storage directory, keyed
 * by package name, and one under the app's private files directory. The constructor registers a
 * media broadcast receiver and restores a missing copy from the other. It also makes both parent
 * directories and deletes an older single file. readUserData prefers the private copy and falls
 * back to the other, and saveUserData writes both.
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
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

final class UserDal {
	
	File internalFile;
	File externalFile;

	UserDal(Context context) {
		String sdcard = String.valueOf(Environment.getExternalStorageDirectory());
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_MEDIA_EJECT);
		filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		filter.addAction(Intent.ACTION_MEDIA_REMOVED);
		filter.addAction(Intent.ACTION_MEDIA_BAD_REMOVAL);
		filter.addDataScheme("file");

		InnerReceiver receiver = new InnerReceiver(this);
		context.getApplicationContext().registerReceiver(receiver, filter);
		
		// Despite its name, this copy lives under external storage, while externalFile below is
		// the private one.
		internalFile = new File(sdcard + "/Android/data/.lf.uservalue" + "/" + context.getPackageName() + "/" + "value");
		externalFile = new File(context.getFilesDir() + "/.lf.uservalue", "value");
		
		// Existence is captured before any copy, so when both exist nothing is overwritten, and
		// when neither exists nothing is copied.
		boolean internalExists = internalFile.exists();
		boolean externalExists = externalFile.exists();
		
		// Restore whichever copy is missing from the other one
		if (!externalExists && internalExists) {
			migrateFile(internalFile, externalFile);
		}
		if (!internalExists && externalExists) {
			migrateFile(externalFile, internalFile);
		}

		// The old path depends on whether external storage is mounted right now, so only that one
		// location is deleted in a given run.
		File deletedOldFile = null;
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			deletedOldFile = new File(Environment.getExternalStorageDirectory() + "/Android/data/lf_uservalue");
		} else {
			deletedOldFile = new File(context.getFilesDir(), "lf_uservalue");
		}
		
		// Both parent directories must exist before saveUserData can open these files for writing.
		internalFile.getParentFile().mkdirs();
		externalFile.getParentFile().mkdirs();
		
		deletedOldFile.delete();
	}
	
	private static void writeUserData(UserData userData, File to) {
		// Errors are printed and swallowed, so a failed write of one copy does not stop
		// saveUserData writing the other.
		try (FileOutputStream fos = new FileOutputStream(to); ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(userData);
			oos.flush();
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		}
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
	
	final UserData readUserData() {
		
		UserData data = null;
		
		// The private copy first; when it can't be read, the backup copy.
		for (File file : new File[] { externalFile, internalFile }) {
			try (FileInputStream fis = new FileInputStream(file); ObjectInputStream ois = new ObjectInputStream(fis)) {
				data = (UserData)ois.readObject();
				// The loop stops at the first file that deserializes, and null comes back only
				// when both fail.
				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return data;
	}
	
	final void saveUserData(UserData userData) {
		writeUserData(userData, externalFile);
		writeUserData(userData, internalFile);
	}
}
