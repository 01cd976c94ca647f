/*
 * Rebuilds a CommonResource from a Parcel, field by field, so that lists of themes put into a
 * Bundle (as ResourceStateSaver does) come back as CommonResource objects; newArray gives the
 * typed array that Android needs for such lists.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads a CommonResource in the order of CommonResource.writeToParcel. */
final class CommonResourceCreator implements Parcelable.Creator {

	@Override
	public final Object createFromParcel(Parcel in) {
		// The reads must match the writer exactly: seventeen strings, then four ints, one float,
		// one long and the asset flag; a single field out of place shifts every later value.
		CommonResource result = new CommonResource();
		result.setResourceTitle(in.readString());
		result.setResourceAuthor(in.readString());
		result.setResourceDescription(in.readString());
		result.setResourceKey(in.readString());
		result.setSmallPicture(in.readString());
		result.setBigPicture(in.readString());
		result.setResource(in.readString());
		result.setResourceName(in.readString());
		result.setVersion(in.readString());
		result.setLastOperationTime(in.readString());
		result.setResourceSize(in.readString());
		result.setResourceType(in.readString());
		result.setResourceId(in.readString());
		result.setResourceCanUse(in.readString());
		result.setResourceBigPrePath(in.readString());
		result.setResourceSmallPath(in.readString());
		result.setResourcePath(in.readString());
		result.setPayPoint(in.readInt());
		result.setBgChangeStyle(in.readInt());
		result.setDownloadPoint(in.readInt());
		result.setProgress(in.readInt());
		result.setResourceLevel(in.readFloat());
		result.setDownloadTime(in.readLong());
		// The asset flag travels as a string: only exactly "true" gives true, while null or any
		// other text gives false.
		result.setIsAssets("true".equals(in.readString()));
		return result;
	}

	@Override
	public final Object[] newArray(int size) {
		// The array is typed as CommonResource[], not Object[], so that Android can fill it from a
		// typed Parcelable array.
		return new CommonResource[size];
	}
}
