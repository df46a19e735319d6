package com.zaldatia.beans;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of the call history: type 1/4 incoming, 2/5 outgoing, 3/6 missed; duration "mm:ss".
 */
public class CallLogInfo implements Parcelable {

	public String number;

	public String name;

	public String dateText;

	public String duration;

	public int type;

	public boolean checked;

	public CallLogInfo() {
	}

	CallLogInfo(Parcel in) {
		number = in.readString();
		name = in.readString();
		dateText = in.readString();
		duration = in.readString();
		type = in.readInt();
		checked = in.readInt() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(number);
		dest.writeString(name);
		dest.writeString(dateText);
		dest.writeString(duration);
		dest.writeInt(type);
		dest.writeInt(checked ? 1 : 0);
	}

	public static final Parcelable.Creator<CallLogInfo> CREATOR = new Parcelable.Creator<CallLogInfo>() {
		public CallLogInfo createFromParcel(Parcel in) {
			return new CallLogInfo(in);
		}

		public CallLogInfo[] newArray(int size) {
			return new CallLogInfo[size];
		}
	};
}
