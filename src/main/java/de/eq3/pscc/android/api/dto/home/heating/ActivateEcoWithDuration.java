package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IActivateAbsenceWithDurationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Activate an absence of the complete home for a given duration.
 *
 *
 */
public class ActivateEcoWithDuration implements CallbackMarker, IActivateAbsenceWithDurationRequest {
    private final int duration;

    /**
     * Stored as given with no check, so a zero or negative duration reaches the request unchanged.
     */
    public ActivateEcoWithDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return the duration
     */
    @Override
    public int getDuration() {
        return duration;
    }

}
