package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.home.security.ISetIntrusionAlertThroughSmokeDetectorsRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Set whether an intrusion alert is signalled through the smoke detectors.
 *
 *
 */
public class SetIntrusionAlertThroughSmokeDetectors implements CallbackMarker,
        ISetIntrusionAlertThroughSmokeDetectorsRequest {

    /**
     * Is alarm triggered through smoke detector?
     */
    private boolean intrusionAlertThroughSmokeDetectors;

    /**
     * @return the intrusionAlertThroughSmokeDetectors
     */
    @Override
    public boolean isIntrusionAlertThroughSmokeDetectors() {
        // There is no constructor argument, so this flag stays false until the setter is called.
        // The getter returns whatever value was set last.
        return this.intrusionAlertThroughSmokeDetectors;
    }

    /**
     * @param intrusionAlertThroughSmokeDetectors the intrusionAlertThroughSmokeDetectors to set
     */
    public void setIntrusionAlertThroughSmokeDetectors(
            final boolean intrusionAlertThroughSmokeDetectors) {
        this.intrusionAlertThroughSmokeDetectors = intrusionAlertThroughSmokeDetectors;
    }

}
