/*
 * Request that sets which OpticalSignal a group shows; the group id and the signal are fixed at
 * construction and returned unchanged by the getters.
 */
package de.eq3.pscc.android.api.dto.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm.ISetSignalOpticalRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the optical signal of a group
 */
public class SetSignalOptical implements CallbackMarker, ISetSignalOpticalRequest {

    private final String groupId;
    /**
     * Stored by reference as passed; a null signal is not rejected here.
     */
    private final OpticalSignal signalOptical;

    public SetSignalOptical(final String groupId, final OpticalSignal signalOptical) {
        this.groupId = groupId;
        this.signalOptical = signalOptical;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public OpticalSignal getSignalOptical() {
        return signalOptical;
    }

}
