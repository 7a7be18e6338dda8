/*
 * Lets a ToggleShadingState request for one device channel cross a Parcel. The device id and
 * channel index are written in that order and read back the same way.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.ToggleShadingState;

public class ParcelableToggleShadingState extends ToggleShadingState implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableToggleShadingState> CREATOR
            = new Parcelable.Creator<ParcelableToggleShadingState>() {
        @Override
        public ParcelableToggleShadingState createFromParcel(Parcel in) {

            // The string is read before the int, matching the write order in writeToParcel.
            // Mismatched order would corrupt both values.
            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
              return new ParcelableToggleShadingState(deviceId, channelIndex);
        }

        @Override
        public ParcelableToggleShadingState[] newArray(int size) {
            return new ParcelableToggleShadingState[size];
        }
    };

    public ParcelableToggleShadingState(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
    }

    /**
     * Returns 0 because only a string and an int are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
