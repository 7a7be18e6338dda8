/*
 * Set point card that hands DEVICE_SET_POINT_CONTROL and the identity fields to DeviceCard and
 * exposes one numeric set point.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class SetPointControl extends DeviceCard {

    private double setPoint;

    public SetPointControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_SET_POINT_CONTROL, uuid, pairingId, name, channelId);

        // Without a value the card reports 5.0, not 0.0.
        this.setPoint = 5.0;
    }

    public double getSetPoint() {
        return this.setPoint;
    }

    public SetPointControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final Double setPoint) {
        super(DeviceType.DEVICE_SET_POINT_CONTROL, uuid, pairingId, name, channelId);

        // Unboxing the Double means a null setPoint throws a NullPointerException; no range check
        // is made.
        this.setPoint = setPoint;
    }

}
