/*
 * Lets a SetSwitchState request for one device channel cross a Parcel. The on flag is stored as a
 * single byte after the device id and channel index.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;

public class ParcelableSetSwitchState extends SetSwitchState implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableSetSwitchState> CREATOR
            = new Parcelable.Creator<ParcelableSetSwitchState>() {
        @Override
        public ParcelableSetSwitchState createFromParcel(Parcel in) {

            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
            // The flag comes back true only for the byte 1 that writeToParcel uses for on. Any
            // other value reads as false.
            final boolean on = in.readByte() == 1;
              return new ParcelableSetSwitchState(deviceId, channelIndex, on);
        }

        @Override
        public ParcelableSetSwitchState[] newArray(int size) {
            return new ParcelableSetSwitchState[size];
        }
    };

    public ParcelableSetSwitchState(String deviceId, int channelIndex, boolean on) {
        super(deviceId, channelIndex, on);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
        // Writes 1 for on and 0 for off, since the flag is stored as a byte.
        dest.writeByte((byte)(isOn()? 1:0));
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
