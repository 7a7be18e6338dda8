/*
 * Device card that adds one extra text; like EmptyDeviceCard, it always receives the
 * ChannelIdentifier built from "0" and 0, whatever the caller passes.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;

public class DeviceCardWithExtra extends DeviceCard {

    private final String extraText;

    protected DeviceCardWithExtra(DeviceType type, String name, int index, String description, String extraText) {
        super(type, name, index, description, new ChannelIdentifier("0", 0));
        this.extraText = extraText;
    }

    public String getExtraText() {
        return extraText;
    }
}
