package com.fentalix.controler.tools.entry.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.fentalix.controler.tools.entry.EntryManager;
import com.fentalix.controler.tools.entry.match.Entry;

/** Helpers of the entries for the screens. */
public final class EntryHelper {

	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
		drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
		drawable.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Opens each entry by its id ("GROUP_N", as the entry lists name them). */
	public static void openEntries(Context context, String[] ids) {
		for (String id : ids)
			for (Entry entry : EntryManager.getInstance(context).getEntries(id.substring(0, Math.max(0, id.indexOf('_'))), -1))
				if (entry.getId().equals(id))
					EntryManager.getInstance(context).openEntry(context, entry);
	}

	/** The main screen's exit: the entries keep no work to stop. */
	public static void onExit(Activity activity) {
	}
}
