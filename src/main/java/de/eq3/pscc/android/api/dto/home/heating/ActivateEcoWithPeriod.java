package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IActivateAbsenceWithPeriodRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Activate an absence period until a specific end date.
 *
 *
 */
public class ActivateEcoWithPeriod implements CallbackMarker, IActivateAbsenceWithPeriodRequest {
    private final String endTime;

    /**
     * The end time stays a plain string. It is neither parsed nor checked here, and null is
     * accepted.
     */
    public ActivateEcoWithPeriod(String endTime) {
        this.endTime = endTime;
    }

    /**
     * @return the endTime
     */
    @Override
    public String getEndTime() {
        return endTime;
    }

}
