/*
 * Requests that a wind sensor channel, given as device id and channel index, be used in one rule
 * group. The group id is handed up to GroupRequest, and only the two sensor values are held here.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetWindSensorRequest;
import de.eq3.pscc.android.api.dto.group.GroupRequest;

/**
 * Request object to use a wind sensor in a rule group.
 */
public class SetWindSensor extends GroupRequest implements ISetWindSensorRequest {

    private final int channelIndex;

    private final String deviceId;

    /**
     * Parameter order is groupId, channelIndex, deviceId; neither sensor value is checked, so a
     * null device id or a negative index is stored as given.
     */
    public SetWindSensor(final String groupId, final int channelIndex, final String deviceId) {
        super(groupId);
        this.channelIndex = channelIndex;
        this.deviceId = deviceId;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }
}
