/*
 * Dimming card that hands the fixed DEVICE_DIMMING_CONTROL type and the identity fields to
 * DeviceCard and keeps one read-only level value.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class DimmingControl extends DeviceCard {

    /**
     * The field is final, so a card's level cannot change after construction; a different level
     * needs a new card.
     */
    private final double level;

    public DimmingControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_DIMMING_CONTROL, uuid, pairingId, name, channelId);

        // A card built without a level reports 0.0.
        this.level = 0.0;
    }

    public double getLevel() {
        return this.level;
    }

    public DimmingControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId, final Double level) {
        super(DeviceType.DEVICE_DIMMING_CONTROL, uuid, pairingId, name, channelId);

        // The Double is unboxed into the primitive field, so a null level throws a
        // NullPointerException here.
        this.level = level;
    }

}
