/*
 * Parcel creator for ScreenGroup: createFromParcel fills a new group from two strings read in
 * turn, type id first and then type name, and newArray gives ScreenGroup arrays.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a ScreenGroup in the order of ScreenGroup.writeToParcel. */
final class ScreenGroupCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		ScreenGroup result = new ScreenGroup();
		result.setTypeId(in.readString());
		result.setTypeName(in.readString());
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		return new ScreenGroup[size];
	}
}
