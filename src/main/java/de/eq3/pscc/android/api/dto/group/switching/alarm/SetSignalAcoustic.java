/*
 * Request that sets which AlarmSignal a group plays acoustically; the group id and the signal are
 * fixed at construction and returned unchanged by the getters.
 */
package de.eq3.pscc.android.api.dto.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm.ISetSignalAcousticRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the acoustic signal of a group
 */
public class SetSignalAcoustic implements CallbackMarker, ISetSignalAcousticRequest {

    private final String groupId;
    /**
     * Stored by reference as passed; a null signal is not rejected here.
     */
    private final AlarmSignal signalAcoustic;

    public SetSignalAcoustic(final String groupId, final AlarmSignal signalAcoustic) {
        this.groupId = groupId;
        this.signalAcoustic = signalAcoustic;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public AlarmSignal getSignalAcoustic() {
        return signalAcoustic;
    }

}
