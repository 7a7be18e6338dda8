/*
 * Lets a SetGroupPrimaryShadingLevel request cross a Parcel. Only the group id and the shading
 * level are written, in that order, and CREATOR reads them back in the same order to rebuild an
 * equal request.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;

public class ParcelableSetGroupPrimaryShadingLevel extends
        SetGroupPrimaryShadingLevel implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetGroupPrimaryShadingLevel> CREATOR
            = new Parcelable.Creator<ParcelableSetGroupPrimaryShadingLevel>() {
        @Override
        public ParcelableSetGroupPrimaryShadingLevel createFromParcel(Parcel in) {

            // There is no channel index here, so the double follows the string directly. Adding a
            // field would require the same change in writeToParcel at the matching position.
            final String groupId = in.readString();
            final double primaryShadingLevel = in.readDouble();
            return new ParcelableSetGroupPrimaryShadingLevel(groupId, primaryShadingLevel);
        }

        @Override
        public ParcelableSetGroupPrimaryShadingLevel[] newArray(int size) {
            return new ParcelableSetGroupPrimaryShadingLevel[size];
        }
    };


    public ParcelableSetGroupPrimaryShadingLevel(String groupId, double primaryShadingLevel) {
        super(groupId, primaryShadingLevel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getGroupId());
        dest.writeDouble(getPrimaryShadingLevel());
    }

    /**
     * Returns 0 because the parcel holds only a string and a double.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
