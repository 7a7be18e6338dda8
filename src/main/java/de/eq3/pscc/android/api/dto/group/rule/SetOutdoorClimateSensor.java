/*
 * Requests that one outdoor climate sensor channel be used by a set of groups. The constructor
 * splits the ChannelIdentifier into its device id and channel index and keeps the group ids beside
 * them, so the request exposes three flat values rather than the identifier object.
 */
package de.eq3.pscc.android.api.dto.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.rule.ISetOutdoorClimateSensorRequest;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.service.marker.CallbackMarker;

import java.util.Set;

/**
 * Request object to use an outdoor climate sensor for the given groups.
 */
public class SetOutdoorClimateSensor implements CallbackMarker, ISetOutdoorClimateSensorRequest {

    private int channelIndex;
    private String deviceId;
    private Set<String> groupIds;

    /**
     * identifier is dereferenced at once, so passing null throws NullPointerException here;
     * groupIds is stored by reference, with no copy and no null check.
     */
    public SetOutdoorClimateSensor(final ChannelIdentifier identifier, final Set<String> groupIds) {
        this.deviceId = identifier.getDeviceId();
        this.channelIndex = identifier.getChannelIndex();
        this.groupIds = groupIds;
    }

    @Override
    public int getChannelIndex() {
        return channelIndex;
    }

    @Override
    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public Set<String> getGroupIds() {
        return groupIds;
    }
}
