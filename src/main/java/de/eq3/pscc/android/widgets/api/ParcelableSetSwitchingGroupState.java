/*
 * Lets a group SetSwitchState request cross a Parcel, with the group id first and the on flag as
 * one byte. Unlike the device variant, no channel index is written.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.group.switching.SetSwitchState;

public class ParcelableSetSwitchingGroupState extends SetSwitchState
        implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetSwitchingGroupState> CREATOR
            = new Parcelable.Creator<ParcelableSetSwitchingGroupState>() {
        @Override
        public ParcelableSetSwitchingGroupState createFromParcel(Parcel in) {

            final String groupId = in.readString();
            // Only the byte 1 means on. A 0 or any other byte gives off, which matches the 1/0
            // encoding in writeToParcel.
            final boolean on = in.readByte() == 1;
            return new ParcelableSetSwitchingGroupState(groupId, on);
        }

        @Override
        public ParcelableSetSwitchingGroupState[] newArray(int size) {
            return new ParcelableSetSwitchingGroupState[size];
        }
    };

    public ParcelableSetSwitchingGroupState(String groupId, boolean on) {
        super(groupId, on);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupId());
        dest.writeByte((byte)(isOn()? 1:0));
    }

    /**
     * Returns 0 because the parcel holds only a string and a byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
