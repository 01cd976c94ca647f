/*
 * Rebuilds a BgResource from a Parcel by reading seven strings in a fixed order. Whatever writes
 * the parcel must use exactly this field order, or every field after the mismatch is shifted.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

final class BgResourceCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		BgResource result = new BgResource();
		// Any value other than the exact string "false" counts as true, including null when a null
		// string was written.
		result.setBgResourceStatus(!"false".equals(in.readString()));
		result.setSmallPicture(in.readString());
		result.setBigPicture(in.readString());
		result.setDownloadStatus(in.readString());
		result.setName(in.readString());
		result.setSmallPicturePath(in.readString());
		result.setBigPicturePath(in.readString());
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		return new BgResource[size];
	}
}
