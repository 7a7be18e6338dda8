/*
 * Wraps a toggle-switch request, a device id plus a channel index, so it can travel through an
 * Android Parcel. writeToParcel writes the id and then the index, and CREATOR reads them back in
 * that same order to rebuild the object.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;

public class ParcelableToggleSwitchingState extends ToggleSwitchState implements IParcelableApiCall {

    public static final Parcelable.Creator<ParcelableToggleSwitchingState> CREATOR = new Parcelable.Creator<ParcelableToggleSwitchingState>() {
        @Override
        public ParcelableToggleSwitchingState createFromParcel(Parcel in) {
            // The read order must match writeToParcel, string first and then int, or the parcel is
            // misread.
            String deviceId = in.readString();
            int channelIndex = in.readInt();
            return new ParcelableToggleSwitchingState(deviceId, channelIndex);
        }

        @Override
        public ParcelableToggleSwitchingState[] newArray(int size) {
            return new ParcelableToggleSwitchingState[size];
        }
    };

    public ParcelableToggleSwitchingState(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.getDeviceId());
        dest.writeInt(this.getChannelIndex());
    }
}
