/*
 * Static helpers for device-related UI code: a sorted copy of any collection, and thin wrappers
 * that read a device's label, test its type or take the device id from a channel identifier.
 */
package de.eq3.pscc.android.ui.helpers;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceUtils {

    /**
     * The sort runs on a new list holding the collection's elements, so the given collection keeps
     * its order; a null comparator sorts by natural ordering.
     */
    public static <T> List<T> sortedCopy(Collection<T> collection, Comparator<T> comparator) {
        ArrayList<T> result = new ArrayList<>(collection);
        Collections.sort(result, comparator);
        return result;
    }

    public static String getChannelDeviceId(ChannelIdentifier channelIdentifier) {
        return channelIdentifier.getDeviceId();
    }

    public static boolean isRegulatedType(Device device) {
        // Returns the door lock drive test on the device's type.
        return DeviceUtil.isDoorLockDrive(device.getType());
    }

    public static boolean isSensorType(Device device) {
        // Returns the key pad test on the device's type.
        return DeviceUtil.isKeyPadDevice(device.getType());
    }

    public static String getDeviceLabel(Device device) {
        return device.getLabel();
    }

}
