/*
 * Wraps one HoldDuration value as an eco-duration request; the constructor stores the reference it
 * receives and getEcoDuration hands that same reference back.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.model.common.HoldDuration;
import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetEcoDurationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Set the eco duration.
 *
 */
public class SetEcoDuration implements CallbackMarker, ISetEcoDurationRequest {
    private final HoldDuration ecoDuration;

    /**
     * There is no null check, so a null duration is stored and returned as is.
     */
    public SetEcoDuration(HoldDuration ecoDuration) {
        this.ecoDuration = ecoDuration;
    }

    /**
     * @return the ecoDuration
     */
    @Override
    public HoldDuration getEcoDuration() {
        return ecoDuration;
    }

}
