/*
 * Lets a GroupStop request cross a Parcel. The group id is the only value written and read back,
 * so the rebuilt request carries just that id.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.group.switching.GroupStop;

public class ParcelableShadingGroupStop extends GroupStop implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableShadingGroupStop> CREATOR
            = new Parcelable.Creator<ParcelableShadingGroupStop>() {
        @Override
        public ParcelableShadingGroupStop createFromParcel(Parcel in) {

            // Reads the single string that writeToParcel wrote, so the parcel layout stays in step
            // on both sides.
            final String groupId = in.readString();
            return new ParcelableShadingGroupStop(groupId);
        }

        @Override
        public ParcelableShadingGroupStop[] newArray(int size) {
            return new ParcelableShadingGroupStop[size];
        }
    };

    public ParcelableShadingGroupStop(String groupId) {
        super(groupId);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupId());
    }

    /**
     * Returns 0 because only a string is flattened.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
