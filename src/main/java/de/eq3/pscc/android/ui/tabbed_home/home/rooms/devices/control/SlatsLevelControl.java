/*
 * Slats level card tagged DEVICE_SLATS_LEVEL_CONTROL that mirrors the shutter card, with a
 * nullable level and a processing flag set once by a constructor.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class SlatsLevelControl extends DeviceCard {

    /**
     * Boxed, so null can stand for an unknown level.
     */
    private Double level;
    private boolean processing;

    /**
     * Leaves level null and processing false, so getLevel may return null.
     */
    public SlatsLevelControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_SLATS_LEVEL_CONTROL, uuid, pairingId, name, channelId);
    }

    public Double getLevel() {
        return this.level;
    }

    public boolean isProcessing() {
        return this.processing;
    }

    /**
     * Neither value is checked or converted, so a null level passes straight through to getLevel.
     */
    public SlatsLevelControl(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                             final Double level, final boolean processing) {
        super(DeviceType.DEVICE_SLATS_LEVEL_CONTROL, uuid, pairingId, name, channelId);

        this.level = level;
        this.processing = processing;
    }

}
