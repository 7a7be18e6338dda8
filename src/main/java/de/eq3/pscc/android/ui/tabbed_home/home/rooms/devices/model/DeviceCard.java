/*
 * Immutable device card whose type, name, index, description and channel are set once and read
 * back through getters.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class DeviceCard {

    private final DeviceType type;
    private final String name;
    private final int index;
    private final String description;
    private final ChannelIdentifier channel;

    /**
     * Protected, so code outside this package gets cards only through subclasses such as
     * EmptyDeviceCard; no argument is checked for null.
     */
    protected DeviceCard(DeviceType type, String name, int index, String description, ChannelIdentifier channel) {
        this.type = type;
        this.name = name;
        this.index = index;
        this.description = description;
        this.channel = channel;
    }

    public ChannelIdentifier getChannel() {
        return channel;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public DeviceType getType() {
        return type;
    }
}
