/*
 * Identifies one channel of a device by a device id and a channel index, with a "deviceId:index"
 * text form and Android Parcel support. The String constructor parses the form that toString
 * produces. equals and hashCode both use the two fields. writeToParcel and the Parcel constructor
 * must keep the same order: the string first, then the int.
 */
package de.eq3.pscc.android.data.model.groups;

import android.os.Parcel;
import android.os.Parcelable;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

public class ChannelIdentifier implements Parcelable, IChannelIdentifier {

    private int channelIndex = 0;
    private boolean specificChannel = false;

    private String deviceId;

    public ChannelIdentifier() {
    }

    public ChannelIdentifier(String deviceId, int channelIndex) {
        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
    }

    /**
     * Splits on ':' and takes parts 0 and 1, so "abc:2" gives device "abc" and index 2. Without a
     * colon both fields keep their defaults, null and 0. A non-numeric index throws
     * NumberFormatException, and a null argument throws NullPointerException.
     */
    public ChannelIdentifier(String identifier) {
        if (identifier.contains(":")) {
            deviceId = identifier.split(":")[0];
            channelIndex = Integer.parseInt(identifier.split(":")[1]);
        }
    }

    public static final Creator<ChannelIdentifier> CREATOR = new Creator<ChannelIdentifier>() {
        @Override
        public ChannelIdentifier createFromParcel(Parcel in) {
            return new ChannelIdentifier(in);
        }

        @Override
        public ChannelIdentifier[] newArray(int size) {
            return new ChannelIdentifier[size];
        }
    };

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChannelIdentifier that = (ChannelIdentifier) o;

        if (channelIndex != that.channelIndex) return false;
        // Compares device ids with null handled, so two identifiers with null ids and equal
        // indexes are equal.
        return deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null;

    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + channelIndex;
        return result;
    }

    public void setChannelIndex(int aChannelIndex) {
        channelIndex = aChannelIndex;
    }

    public void setDeviceId(String aDeviceId) {
        deviceId = aDeviceId;
    }

    @Override
    public String toString() {
        // A null device id produces text such as "null:3", which the String constructor reads back
        // with the device id "null".
        return deviceId + ":" + channelIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceId);
        dest.writeInt(channelIndex);
    }

    protected ChannelIdentifier(Parcel in) {
        deviceId = in.readString();
        channelIndex = in.readInt();
    }
}
