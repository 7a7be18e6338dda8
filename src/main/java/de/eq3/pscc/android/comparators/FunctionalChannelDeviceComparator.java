/*
 * Orders functional channels by the device they belong to, then by channel index. Each channel's
 * device is fetched from the ContainerCache by its device id. Devices are ordered by label and, on
 * a tie, by device id, so channels of two devices with the same name stay grouped per device. The
 * Context parameter is not stored.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.cache.events.ContainerCache;

import java.util.Comparator;

public class FunctionalChannelDeviceComparator implements Comparator<FunctionalChannel> {

    private final ContainerCache deviceRepository;

    public FunctionalChannelDeviceComparator(Context context, ContainerCache deviceRepository) {
        this.deviceRepository = deviceRepository;
    }

    @Override
    public int compare(FunctionalChannel fc1, FunctionalChannel fc2) {
        if( fc1 == null ) { return -1; }
        if( fc2 == null ) { return 1; }

        Device d1 = this.deviceRepository.getDevice(fc1.getDeviceId());
        Device d2 = this.deviceRepository.getDevice(fc2.getDeviceId());

        // A channel whose device is not in the cache sorts first.
        if( d1 == null ) { return -1; }
        if( d2 == null ) { return 1; }

        String d1Label = d1.getLabel();
        String d2Label = d2.getLabel();

        if( d1Label == null ) { return -1; }
        if( d2Label == null ) { return 1; }

        int labelComparison = d1Label.compareTo(d2Label);

        if( labelComparison != 0 ) {
            return labelComparison;
        }

        String deviceId1 = fc1.getDeviceId();
        String deviceId2 = fc2.getDeviceId();

        if( deviceId1 == null ) { return -1; }
        if( deviceId2 == null ) { return 1; }

        int deviceIdComparison = deviceId1.compareTo( deviceId2 );

        if( deviceIdComparison != 0 ) {
            return deviceIdComparison;
        }

        // Only channels with the same device id reach the index comparison.
        return Integer.compare(fc1.getIndex(), fc2.getIndex());
    }

}
