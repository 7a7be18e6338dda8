/*
 * Orders channel identifiers by the device they point to, then by the channel within that device.
 * Each comparison looks up both devices in the ContainerCache and delegates to DeviceComparator.
 * On a tie it delegates to FunctionalChannelComparator, so the order follows device type name,
 * device label, channel label and channel index.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.cache.events.ContainerCache;

import java.util.Comparator;

public class ChannelIdentifierComparator implements Comparator<ChannelIdentifier> {

    private final ContainerCache deviceRepository;
    private final DeviceComparator deviceComparator;
    private final FunctionalChannelComparator channelComparator;

    public ChannelIdentifierComparator(Context context, ContainerCache deviceRepository) {
        this.deviceRepository = deviceRepository;
        this.deviceComparator = new DeviceComparator(context);
        this.channelComparator = new FunctionalChannelComparator(context);
    }

    @Override
    public int compare(ChannelIdentifier ci1, ChannelIdentifier ci2) {
        // Null identifiers sort first, and so do identifiers without a device id.
        if( ci1 == null ) { return -1; }
        if( ci2 == null ) { return 1; }

        if( ci1.getDeviceId() == null ) { return -1; }
        if( ci2.getDeviceId() == null ) { return 1; }

        Device device1 = deviceRepository.getDevice(ci1.getDeviceId());
        Device device2 = deviceRepository.getDevice(ci2.getDeviceId());

        int deviceComparison = this.deviceComparator.compare(device1, device2);

        if( deviceComparison == 0 ) {
            // Only reached when the devices tie. The channel index selects the channel from each
            // device's functional channels.
            FunctionalChannel functionalChannel1 = device1.getFunctionalChannels().get(ci1.getChannelIndex());
            FunctionalChannel functionalChannel2 = device2.getFunctionalChannels().get(ci2.getChannelIndex());
            return channelComparator.compare(functionalChannel1, functionalChannel2);
        }

        return deviceComparison;
    }

}
