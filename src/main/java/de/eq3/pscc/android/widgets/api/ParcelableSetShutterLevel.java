/*
 * Lets a SetShutterLevel request for one device channel cross a Parcel. The device id, channel
 * index and shutter level are written in that order and read back the same way to rebuild the
 * request.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;

public class ParcelableSetShutterLevel extends SetShutterLevel implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetShutterLevel> CREATOR
            = new Parcelable.Creator<ParcelableSetShutterLevel>() {
        @Override
        public ParcelableSetShutterLevel createFromParcel(Parcel in) {

            // Must read the fields in the same order and with the same types as writeToParcel, or
            // the shutter level and channel index come back wrong.
            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
            final double shutterLevel = in.readDouble();
            return new ParcelableSetShutterLevel(deviceId, channelIndex, shutterLevel);
        }

        @Override
        public ParcelableSetShutterLevel[] newArray(int size) {
            return new ParcelableSetShutterLevel[size];
        }
    };

    public ParcelableSetShutterLevel(String deviceId, int channelIndex, double shutterLevel) {
        super(deviceId, channelIndex, shutterLevel);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
        dest.writeDouble(getShutterLevel());
    }

    /**
     * Returns 0 because the parcel carries only a string, an int and a double.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
