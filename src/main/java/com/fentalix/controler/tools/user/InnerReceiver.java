/*
 * On a media-mounted broadcast, copies each wallet file to its mirror location when the mirror is
 * missing. The files are held in pairs, internal first, then external.
 */
package com.fentalix.controler.tools.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fentalix.controler.tools.io.StreamFileWriter;

import java.io.File;
import java.io.FileInputStream;

/** When storage is mounted again, restores the wallet copies that are missing from the other one. */
final class InnerReceiver extends BroadcastReceiver {
	private File[] pairs;

	InnerReceiver(UserDal dal) {
		pairs = new File[] { dal.internalFile, dal.externalFile };
	}

	InnerReceiver(UserRecordDal dal) {
		pairs = new File[] { dal.internalCostFile, dal.externalCostFile, dal.internalGetFile, dal.externalGetFile };
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Intent.ACTION_MEDIA_MOUNTED.equals(intent.getAction()))
			return;
		// Steps by two over the pairs and copies in both directions. When both copies or neither
		// exist nothing is written, so an existing file is never overwritten.
		for (int i = 0; i < pairs.length; i += 2) {
			copyIfMissing(pairs[i], pairs[i + 1]);
			copyIfMissing(pairs[i + 1], pairs[i]);
		}
	}

	private static void copyIfMissing(File source, File target) {
		if (!source.exists() || target.exists())
			return;
		try {
			new StreamFileWriter().writeFile(target.getParent(), target.getName(), new FileInputStream(source));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
