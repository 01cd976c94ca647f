/*
 * Parcelable value holding a group id, a name and a special-group flag, with equality and hashing
 * based on the id text.
 */
package com.fentalix.screensaver.controler.content;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenGroup implements Parcelable {
	/**
	 * Android reads this static CREATOR field to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new ScreenGroupCreator();
	private String mGroupId;
	private String mGroupName;
	private boolean mIsSpecialGroup;

	public ScreenGroup() {
	}

	public ScreenGroup(String id) {
		mGroupId = id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
    public final boolean equals(Object o) {
        if (this != o) {
            if (o == null) {
                return false;
            } else if (!(o instanceof ScreenGroup)) {
                return false;
            } else {
                ScreenGroup mg = (ScreenGroup) o;
                // getTypeId never returns null, because String.valueOf turns a null id into
                // "null"; two groups without ids therefore compare equal.
                if (getTypeId() == null) {
                    return false;
                }

                 boolean flag =getTypeId().equals(mg.getTypeId());
                if (!flag) {
                    return false;
                }
            }
        }
        return true;
    }

	@Override
	public final int hashCode() {
		return getTypeId().hashCode();
	}

    public String getTypeId() {
		return String.valueOf(mGroupId);
	}

	public String getTypeName() {
		return mGroupName;
	}

	public boolean isIsSpecialGroup() {
		return mIsSpecialGroup;
	}

	public void setIsSpecialGroup(boolean specialGroup) {
		mIsSpecialGroup = specialGroup;
	}

	public void setTypeId(String id) {
		mGroupId = id;
	}

	public void setTypeName(String name) {
		mGroupName = name;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Only the id and the name are written, in this order, so a reader must use the same
		// order; the special-group flag is not written.
		parcel.writeString(getTypeId());
		parcel.writeString(getTypeName());
	}
}
