/*
 * Orders devices by the type name DeviceUtil returns for the stored Context, then by label. It
 * also offers a comparator that uses the label alone. The type name lookup gets the device id as
 * well as the type, so two devices of one type may still get different names.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.Comparator;

public class DeviceComparator implements Comparator<Device> {

    private final Context context;

    public DeviceComparator(Context context) {
        this.context = context;
    }

    /**
     * Returns a {@code Comparator<Device>} which compares the given device only by its label.
     *
     * @return A {@code Comparator<Device>} which compares the given device only by its label.
     */
    public static Comparator<Device> labelComparator() {
        return (Device d1, Device d2) -> {
            // A null label sorts before any non-null label, and two null labels compare as equal.
            if( d1.getLabel() == null ) {
                return d2.getLabel() == null ? 0 : -1;
            }
            if( d2.getLabel() == null ) {
                return 1;
            }
            return d1.getLabel().compareTo(d2.getLabel());
        };
    }

    @Override
    public int compare(Device d1, Device d2) {
        // Null devices sort first, then devices without a type.
        if (d1 == null) {
            return -1;
        }
        if (d2 == null) {
            return 1;
        }
        if (d1.getType() == null) {
            return -1;
        }
        if (d2.getType() == null) {
            return 1;
        }

        // String.compareTo is case-sensitive, so "Z" sorts before "a".
        int comp = DeviceUtil.getDeviceTypeName(this.context, d1.getType(), d1.getId()).compareTo(DeviceUtil.getDeviceTypeName(this.context, d2.getType(), d2.getId()));

        // Only equal type names let the label decide, using the same null-first rule as
        // labelComparator.
        if (comp == 0) {
            if (d1.getLabel() == null) {
                return d2.getLabel() == null ? 0 : -1;
            }
            if (d2.getLabel() == null) {
                return 1;
            }
            return d1.getLabel().compareTo(d2.getLabel());
        }

        return comp;
    }

}
