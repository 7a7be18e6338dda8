package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for devices of the {@link ShadowControl} class with elements required for regular display.
 */
public class ShadowControl extends DeviceCard {
    /**
     * Creates a card for devices of the {@link ShadowControl} class for the specified meta group with
     * the given {@code metaGroupId} and index. Additionally, the {@code name} and
     * {@code channel identifier} are specified.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index
     * @param name        the name of the device
     * @param channel     the channel identifier
     */
    public ShadowControl(String metaGroupId, int index, String name, ChannelIdentifier channel) {
        // Although this is a group control, the card is addressed by a channel.
        // RoomItemWriter.toJson stores its deviceId and channelIndex, and RoomItemParser rebuilds
        // the channel from them.
        super(DeviceType.SHADOW_CONTROL, metaGroupId, index, name, channel);
    }
}
