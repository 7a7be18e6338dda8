/*
 * Lets a SetPrimaryShadingLevel request for one device channel cross a Parcel. writeToParcel
 * writes the device id, channel index and shading level in that order. CREATOR reads them back in
 * the same order and passes them to the constructor, which hands them to the request base class.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;

public class ParcelableSetPrimaryShadingLevel extends SetPrimaryShadingLevel implements
        IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetPrimaryShadingLevel> CREATOR
            = new Parcelable.Creator<ParcelableSetPrimaryShadingLevel>() {
        @Override
        public ParcelableSetPrimaryShadingLevel createFromParcel(Parcel in) {

            // The read order mirrors writeToParcel: string, then int, then double. Any mismatch
            // shifts every later value.
            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
            final double primaryShadingLevel = in.readDouble();
            return new ParcelableSetPrimaryShadingLevel(deviceId, channelIndex, primaryShadingLevel);
        }

        @Override
        public ParcelableSetPrimaryShadingLevel[] newArray(int size) {
            return new ParcelableSetPrimaryShadingLevel[size];
        }
    };


    public ParcelableSetPrimaryShadingLevel(String deviceId, int channelIndex, double primaryShadingLevel) {
        super(deviceId, channelIndex, primaryShadingLevel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
        dest.writeDouble(getPrimaryShadingLevel());
    }

    /**
     * Returns 0 because no file descriptors are part of the flattened data.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
