/*
 * Base class for the channel models, holding the fields every channel shares: owning device id and
 * type, channel type, index, label and group membership. It converts between a channel and a
 * ChannelIdentifier. toChannelIdentifier packs the device id and index, and fromChannelIdentifier
 * resolves such an identifier back to the channel object held by the cached Device.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.cache.events.ContainerCache;

import java.util.Set;

public abstract class FunctionalChannel implements IFunctionalChannel {
    private String deviceId;
    private DeviceType deviceType;
    private ChannelType functionalChannelType;
    private int groupIndex;
    private Set<String> groups;
    private int index;
    private String label;

    /**
     * Returns null when the cache has no device for the id. Otherwise it scans the device's
     * channel map values and returns the first non-null channel whose index equals the
     * identifier's channel index, or null if none matches. For example, channel index 3 on a
     * device holding channels 0, 1 and 3 returns the index-3 channel.
     */
    public static FunctionalChannel fromChannelIdentifier(ChannelIdentifier channel, ContainerCache containerCache) {

        Device device = containerCache.getDevice(channel.getDeviceId());
        if (device == null) {
            return null;
        }
        for (FunctionalChannel functionalChannel : device.getFunctionalChannels().values()) {
            if (functionalChannel != null && functionalChannel.index == channel.getChannelIndex()) {
                return functionalChannel;
            }
        }
        return null;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }

    @Override
    public ChannelType getFunctionalChannelType() {
        return functionalChannelType;
    }

    @Override
    public int getGroupIndex() {
        return groupIndex;
    }

    @Override
    public Set<String> getGroups() {
        return groups;
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public void setDeviceType(DeviceType deviceType) {
        this.deviceType = deviceType;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Builds a new identifier on each call from deviceId and index only. Resolving it with
     * fromChannelIdentifier finds the channel with this index on the cached device.
     */
    public ChannelIdentifier toChannelIdentifier() {
        ChannelIdentifier channelIdentifier = new ChannelIdentifier();
        channelIdentifier.setDeviceId(deviceId);
        channelIdentifier.setChannelIndex(index);
        return channelIdentifier;
    }
}
