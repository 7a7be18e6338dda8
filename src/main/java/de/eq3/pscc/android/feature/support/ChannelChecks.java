package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

import java.util.Set;

/**
 * Various Channel checks
 */
public abstract class ChannelChecks {

    /**
     * Returns at the first match; an empty set returns false. Devices missing from the cache and
     * permanently reachable devices are skipped.
     */
    public static boolean hasUnreachableControllable(CacheProvider repository, Set<ChannelIdentifier> channels) {
        // Returns true if any of the given channels belongs to a device that is not permanently reachable
        // and is one of the listed sensors or is used through a key or remote control channel.
        for (ChannelIdentifier channelIdentifier : channels) {
            Device device = repository.getCache().getDevice(channelIdentifier.getDeviceId());

            if (device != null && !device.isPermanentlyReachable()) {
                // These sensor types match regardless of which channel was given.
                if(device.getType() == DeviceType.ACCELERATION_SENSOR ||
                        device.getType() == DeviceType.MOTION_DETECTOR_PUSH_BUTTON ||
                        device.getType() == DeviceType.TILT_VIBRATION_SENSOR) {
                    return true;
                }

                // A null channel for this index is skipped rather than treated as a match.
                FunctionalChannel channel = device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());

                if (channel != null) {
                    if (channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL ||
                            channel.getFunctionalChannelType() == ChannelType.BLIND_GROUP_REMOTE_CONTROL_CHANNEL) {
                        return true;
                    }
                }
            }
        }

      return false;
    }

    /**
     * Reachability does not matter here, only the channel type; an empty set returns false.
     */
    public static boolean hasDoorChannel(CacheProvider repository, Set<ChannelIdentifier> channels) {
        // Returns true if any of the given channels is a door channel.
        for (ChannelIdentifier channelIdentifier : channels) {
            Device device = repository.getCache().getDevice(channelIdentifier.getDeviceId());
            FunctionalChannel channel = device == null ? null : device.getFunctionalChannels().get(channelIdentifier.getChannelIndex());

            if (channel != null) {
                if (channel.getFunctionalChannelType() == ChannelType.DOOR_CHANNEL) {
                    return true;
                }
            }
        }
        return false;

    }

}
