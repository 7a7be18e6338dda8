/*
 * Lets a SetDimLevel request be flattened into a Parcel and rebuilt from it. writeToParcel writes
 * the device id, channel index and dim level in that order, and CREATOR reads them back the same
 * way. A rebuilt object therefore holds the same three values.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;

public class ParcelableSetDimLevel extends SetDimLevel implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetDimLevel> CREATOR
            = new Parcelable.Creator<ParcelableSetDimLevel>() {
        @Override
        public ParcelableSetDimLevel createFromParcel(Parcel in) {

            // Reads must follow the exact order and types that writeToParcel uses. Swapping the
            // int and double reads would misread the bytes.
            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
            final double dimLevel = in.readDouble();
            return new ParcelableSetDimLevel(deviceId, channelIndex, dimLevel);
        }

        @Override
        public ParcelableSetDimLevel[] newArray(int size) {
            return new ParcelableSetDimLevel[size];
        }
    };

    public ParcelableSetDimLevel(String deviceId, int channelIndex, double dimLevel) {
        super(deviceId, channelIndex, dimLevel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
        dest.writeDouble(getDimLevel());
    }

    /**
     * Returns 0 because only a string and primitives are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
