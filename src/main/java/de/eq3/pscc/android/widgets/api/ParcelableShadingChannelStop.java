/*
 * Lets a Stop request for one shading channel cross a Parcel. Only the device id and channel index
 * are written, and CREATOR reads them back in that order.
 */
package de.eq3.pscc.android.widgets.api;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.pscc.android.api.dto.device.control.Stop;

public class ParcelableShadingChannelStop extends Stop implements IParcelableApiCall {
    public static final Parcelable.Creator<ParcelableShadingChannelStop> CREATOR
            = new Parcelable.Creator<ParcelableShadingChannelStop>() {
        @Override
        public ParcelableShadingChannelStop createFromParcel(Parcel in) {

            // The string is read before the int to mirror writeToParcel. Reversing them would
            // misread both values.
            final String deviceId = in.readString();
            final int channelIndex = in.readInt();
            return new ParcelableShadingChannelStop(deviceId, channelIndex);
        }

        @Override
        public ParcelableShadingChannelStop[] newArray(int size) {
            return new ParcelableShadingChannelStop[size];
        }
    };

    public ParcelableShadingChannelStop(String deviceId, int channelIndex) {
        super(deviceId, channelIndex);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getDeviceId());
        dest.writeInt(getChannelIndex());
    }

    /**
     * Returns 0 because nothing but a string and an int is written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
