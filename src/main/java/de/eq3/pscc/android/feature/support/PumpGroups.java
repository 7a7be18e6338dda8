package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.CacheProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public class PumpGroups {

    public static DeviceType[] floorTerminalBlockTypes = {DeviceType.WIRED_FLOOR_TERMINAL_BLOCK_12, DeviceType.FLOOR_TERMINAL_BLOCK_12};


    /**
     * Gets pump devices.
     *
     * @param service the service
     * @param group   the group
     * @return the pump devices
     */
    public static List<Device> getPumpDevices(final ContainerCache service, final Group group) {
        // A null service or group gives an empty list.
        final List<Device> devices = new ArrayList<>();

        if (service != null && group != null) {
            // Collecting into a Set lists a device with several channels in the group only once.
            // The result follows the set's iteration order, not the group's. Null identifiers are
            // filtered out before getDeviceId is called.
            Set<Device> devicesSet = group.getChannels().stream()
                    .filter(Objects::nonNull)
                    .map(chid -> service.getDevice(chid.getDeviceId()))
                    .collect(Collectors.toSet());

            for (final Device device : devicesSet) {
                if (DeviceUtil.isFloorTerminalBlock(device.getType())) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /**
     * Checks if a pump groups has at least one floor terminal block.
     *
     * @param service the {@link CacheProvider} to use.
     * @param group   the {@link Group} to check.
     * @return true if the group contains at least one floor terminal block
     */
    public static boolean hasFloorTerminalBlock(final CacheProvider service, final Group group) {

        // Devices are counted once per channel here, but only whether the count exceeds zero
        // matters.
        return (service != null) && (group != null) && (GroupChannels.getDevicesOfTypes(service, group, floorTerminalBlockTypes).size() > 0);
    }

    /**
     * @param service the ContainerCache to use
     * @param group   a Group
     * @return true if this group has any pump device.
     */
    public static boolean hasPumpDevices(final ContainerCache service, final Group group) {
        return (service != null) && (group != null) && (getPumpDevices(service, group).size() > 0);
    }

    /**
     * @param service the ContainerCache to use
     * @param group   a Group
     * @return True if this group has a pump device with a FeatureGlobalPumpControl switch activated.
     */
    public static boolean hasGlobalPumpControl(final ContainerCache service, final Group group) {

        // A null service or group yields no pumps, so the method returns false.
        final List<Device> pumps = getPumpDevices(service, group);

        for (Device device : pumps) {
            final List<FunctionalChannel> channels = device.getFunctionalChannelByConfigurationFeature(IFeatureGlobalPumpControl.class);
            for (FunctionalChannel channel : channels) {
                // The cast assumes every channel returned for IFeatureGlobalPumpControl implements
                // that interface, otherwise it throws ClassCastException.
                final IFeatureGlobalPumpControl feature = (IFeatureGlobalPumpControl) channel;
                if (feature.isGlobalPumpControl()) {
                    return true;
                }
            }
        }
        return false;
    }
}
