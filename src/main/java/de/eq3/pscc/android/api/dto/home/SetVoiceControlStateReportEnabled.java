/*
 * Request that sets the state-report setting for one voice control service, identified by its c2c
 * service identifier, using a TriState value rather than a plain boolean.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.model.TriState;
import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetVoiceControlStateReportEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the voice control state report enabled
 */
public class SetVoiceControlStateReportEnabled implements CallbackMarker, ISetVoiceControlStateReportEnabledRequest {

    private final String c2cServiceIdentifier;
    private final TriState stateReportType;

    /**
     * Both values are kept as passed: the identifier picks the service, and the TriState carries
     * the report setting.
     */
    public SetVoiceControlStateReportEnabled(final String c2cServiceIdentifier, final TriState stateReportType) {
        this.c2cServiceIdentifier = c2cServiceIdentifier;
        this.stateReportType = stateReportType;
    }

    @Override
    public String getC2cServiceIdentifier() {
        return c2cServiceIdentifier;
    }

    @Override
    public TriState getStateReportType() {
        return stateReportType;
    }

}
