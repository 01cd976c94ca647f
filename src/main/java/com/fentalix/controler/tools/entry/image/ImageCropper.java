/*
 * Sends a picture picked by the user to the activity for the crop action, which writes a
 * fixed-size result to the crop picture path.
 */
package com.fentalix.controler.tools.entry.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.fentalix.screensaver.controler.content.ResourcePaths;

import java.io.File;

public final class ImageCropper {

	/**
	 * Crops the picked picture (request 21) to outW x outH into ResourcePaths.getCropPicturePath; the
	 * result comes back with request code 22.
	 */
	public static void launch(Context context, int requestCode, Intent data, int outW, int outH) {
		// Nothing is launched when the pick was cancelled or brought no picture.
		if (data == null || data.getData() == null)
			return;
		File out = new File(ResourcePaths.getCropPicturePath(context));
		// Makes the folder first, so the crop output has a place to be written.
		out.getParentFile().mkdirs();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data.getData(), "image/*");
		intent.putExtra("crop", "true");
		// The aspect equals the output size, so the crop frame already has the result's shape,
		// e.g. 480 by 800.
		intent.putExtra("aspectX", outW);
		intent.putExtra("aspectY", outH);
		intent.putExtra("outputX", outW);
		intent.putExtra("outputY", outH);
		intent.putExtra("output", Uri.fromFile(out));
		((Activity) context).startActivityForResult(intent, 22);
	}
}
