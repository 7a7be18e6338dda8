/*
 * Lets a ToggleSwitchGroupState request cross a Parcel. The group id is the only field flattened
 * and restored, so the rebuilt request differs from the original only in class identity.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;

public class ParcelableToggleSwitchingGroupState extends ToggleSwitchGroupState
        implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableToggleSwitchingGroupState> CREATOR
            = new Parcelable.Creator<ParcelableToggleSwitchingGroupState>() {
        @Override
        public ParcelableToggleSwitchingGroupState createFromParcel(Parcel in) {

            // Reads the single string written by writeToParcel. The two methods must change
            // together if a field is added.
            final String groupId = in.readString();
            return new ParcelableToggleSwitchingGroupState(groupId);
        }

        @Override
        public ParcelableToggleSwitchingGroupState[] newArray(int size) {
            return new ParcelableToggleSwitchingGroupState[size];
        }
    };

    public ParcelableToggleSwitchingGroupState(String groupId) {
        super(groupId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupId());
    }

    /**
     * Returns 0 because nothing but a string is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
