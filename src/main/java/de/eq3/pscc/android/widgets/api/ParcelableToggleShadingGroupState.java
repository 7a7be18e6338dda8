/*
 * Lets a ToggleShadingGroupState request cross a Parcel. Only the group id is flattened, and
 * CREATOR passes it straight to the constructor to rebuild the request.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.group.switching.ToggleShadingGroupState;

public class ParcelableToggleShadingGroupState extends ToggleShadingGroupState
        implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableToggleShadingGroupState> CREATOR
            = new Parcelable.Creator<ParcelableToggleShadingGroupState>() {
        @Override
        public ParcelableToggleShadingGroupState createFromParcel(Parcel in) {

            // Reads back the single group id string written by writeToParcel. Any field added
            // later must be written and read at the same position.
            final String groupId = in.readString();
            return new ParcelableToggleShadingGroupState(groupId);
        }

        @Override
        public ParcelableToggleShadingGroupState[] newArray(int size) {
            return new ParcelableToggleShadingGroupState[size];
        }
    };

    public ParcelableToggleShadingGroupState(String groupId) {
        super(groupId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupId());
    }

    /**
     * Returns 0 because the parcel carries only a string.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
