/*
 * Holds one sensor parameter row's data: the channel identifier, its device, an optional custom
 * label and the parameter, all fixed at construction. Its one derived value tells whether the row
 * is a garage door input on a single key that shares its channel group with another single key.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ChannelType;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class SensorParameterItem {

    private final ChannelIdentifier channelIdentifier;
    private final Device device;
    private final String label;
    private final BaseSensorSpecificParameter parameter;

    public SensorParameterItem(ChannelIdentifier channelIdentifier, Device device, String label, BaseSensorSpecificParameter parameter) {

        this.channelIdentifier = channelIdentifier;
        this.device = device;
        this.label = label;
        this.parameter = parameter;
    }

    /**
     * Counts the channels in the map that have the given channel's group index and type
     * SINGLE_KEY_CHANNEL, including the given channel. For example, single keys at indexes 1 and 2
     * in group 0 give a count of 2, so the result is true. The index must be a key in the map.
     */
    private boolean hasMultipleSingleKeysInGroup(Map<Integer, FunctionalChannel> channelMap, int channelIndex) {
        int groupIndex = channelMap.get(channelIndex).getGroupIndex();

        List<FunctionalChannel> singleKeyChannels = channelMap.values().stream().filter(
                channel -> channel.getGroupIndex() == groupIndex && channel.getFunctionalChannelType() == ChannelType.SINGLE_KEY_CHANNEL)
                .collect(Collectors.toList());

        return singleKeyChannels.size() > 1;
    }

    public ChannelIdentifier getChannelIdentifier() {

        return channelIdentifier;
    }

    public Device getDevice() {

        return device;
    }

    public String getLabel() {

        return label;
    }

    public BaseSensorSpecificParameter getParameter() {

        return parameter;
    }

    /**
     * The checks run in order: channel type, then parameter type, then the group scan. The scan
     * therefore runs only for garage door parameters on single key channels.
     */
    public boolean isGarageDoorInputSingleKey() {

        FunctionalChannel channel = getDevice().getFunctionalChannels().get(getChannelIdentifier().getChannelIndex());
        if (!ChannelType.SINGLE_KEY_CHANNEL.equals(channel.getFunctionalChannelType())) {
            return false;
        }

        if (!SensorType.GARAGE_DOOR_INPUT_ACTION.equals(getParameter().getType())) {
            return false;
        }

        return hasMultipleSingleKeysInGroup(getDevice().getFunctionalChannels(), getChannelIdentifier().getChannelIndex());
    }
}
