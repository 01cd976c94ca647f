/*
 * Parcelable value for one background picture. It holds remote and local paths for big and small
 * pictures, a download status, a progress string, a name and an in-use flag. Equality and hashCode
 * both depend only on the name. writeToParcel writes seven strings, with the in-use flag first as
 * "true" or "false" text; BgResourceCreator reads them back. The progress string is not written.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class BgResource implements Parcelable {
	private boolean mCurrentUse = false;
	private String mBigPicture;
	private String mSmallPicture;
	/**
	 * A new resource counts as "undownloaded" until setDownloadStatus changes it.
	 */
	private String mDownloadStatus = "undownloaded";
	private String mName;
	//大图的本地路径地址
	private String mBigPicturePath;
	//小图的本地路径地址
	private String mSmallPicturePath;
	
	private String mProgress;
	
    public static final Parcelable.Creator CREATOR = new BgResourceCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public boolean getBgResourceStatus() {
		return mCurrentUse;
	}
	
	public String getBigPicture() {
		return mBigPicture;
	}
	
	public String getBigPicturePath() {
		return mBigPicturePath;
	}
	
	public String getDownloadStatus() {
		return mDownloadStatus;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getProgress() {
		return mProgress;
	}
	
	public String getSmallPicture() {
		return mSmallPicture;
	}
	
	public String getSmallPicturePath() {
		return mSmallPicturePath;
	}
	
	public void setBgResourceStatus(boolean status) {
		mCurrentUse = status;
	}
	
	public void setBigPicture(String picture) {
		mBigPicture = picture;
	}
	
	public void setBigPicturePath(String picturePath) {
		mBigPicturePath = picturePath;
	}
	
	public void setDownloadStatus(String status) {
		mDownloadStatus = status;
	}
	
	public void setName(String name) {
		mName = name;
	}
	
	public void setProgress(String progress) {
		mProgress = progress;
	}
	
	public void setSmallPicture(String picture) {
		mSmallPicture = picture;
	}
	
	public void setSmallPicturePath(String picturePath) {
		mSmallPicturePath = picturePath;
	}

	@Override
	public final boolean equals(Object object) {
		if (this == object)
			return true;
		if (object == null)
			return false;
		if (!(object instanceof BgResource))
			return false;
		BgResource other = (BgResource) object;

		// Resources with the same name are equal whatever their other fields hold; hashCode hashes
		// the same name, so equal objects hash alike.
		if (!(getName()).equals(other.getName())) {
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		return getName() == null ? 0 : getName().hashCode();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		 // The boolean goes out as text, so the reading side must parse the string, not read a
		 // boolean.
		 dest.writeString(getBgResourceStatus()+"");
		dest.writeString(getSmallPicture());
		dest.writeString(getBigPicture());
		dest.writeString(getDownloadStatus());
		// Write order is the read contract with BgResourceCreator: flag, small picture, big
		// picture, status, name, small path, big path.
		dest.writeString(getName());
		dest.writeString(getSmallPicturePath());
		dest.writeString(getBigPicturePath());
		
	}

	
}
