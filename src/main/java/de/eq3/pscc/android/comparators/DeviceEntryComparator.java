/*
 * Orders ChannelGroupInfo entries by their device's type name, then its label, then its id, and
 * finally by the entry's own index. A missing entry, device, type, label or id sorts first at the
 * step where it is checked. The Context is held only to resolve type names through DeviceUtil.
 */
package de.eq3.pscc.android.comparators;

import android.content.Context;

import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.Comparator;

public class DeviceEntryComparator implements Comparator<ChannelGroupInfo> {

    private final Context context;

    public DeviceEntryComparator( Context context ) {
        this.context = context;
    }

    @Override
    public int compare(ChannelGroupInfo dir1, ChannelGroupInfo dir2) {
        if( dir1 == null ) {return -1;}
        if( dir2 == null ) {return 1;}

        if( dir1.getDevice() == null ) {return -1;}
        if( dir2.getDevice() == null ) {return 1;}

        if( dir1.getDevice().getType() == null ) {return -1;}
        if( dir2.getDevice().getType() == null ) {return 1;}

        int comp = DeviceUtil.getDeviceTypeName(this.context, dir1.getDevice().getType(), dir1.getDevice().getId()).compareTo(DeviceUtil.getDeviceTypeName(this.context, dir2.getDevice().getType(), dir2.getDevice().getId()));

        if( comp == 0 ) {
            if( dir1.getDevice().getLabel() == null ) {return -1;}
            if( dir2.getDevice().getLabel() == null ) {return 1;}

            // A label tie falls through to the device id, so two devices with the same type and
            // label still get a fixed order.
            comp = dir1.getDevice().getLabel().compareTo(dir2.getDevice().getLabel());

            if( comp == 0 ) {
                if( dir1.getDevice().getId() == null ) {return -1;}
                if( dir2.getDevice().getId() == null ) {return 1;}

                comp = dir1.getDevice().getId().compareTo(dir2.getDevice().getId());

                if( comp == 0 ) {
                    // Entries of the same device sort by index ascending; for example, index 2
                    // comes before 5, and equal indexes compare as 0.
                    if( dir1.getIndex() == dir2.getIndex() ) {
                        return 0;
                    } else {
                        return dir1.getIndex() > dir2.getIndex() ? 1 : -1;
                    }
                }
            }
        }

        return comp;
    }

}
