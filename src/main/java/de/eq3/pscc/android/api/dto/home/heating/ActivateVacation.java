package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.IActivateVacationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Activate an absence of the complete home until a specific end date.
 *
 */
public class ActivateVacation implements CallbackMarker, IActivateVacationRequest {
    private final String endTime;
    private final double temperature;

    /**
     * Neither value is checked. The end time is not parsed, and any temperature, even a negative
     * one or NaN, is passed through.
     */
    public ActivateVacation(String endTime, double temperature) {
        this.endTime = endTime;
        this.temperature = temperature;
    }

    /**
     * @return the endTime
     */
    @Override
    public String getEndTime() {
        return endTime;
    }

    /**
     * @return the temperature
     */
    @Override
    public double getTemperature() {
        return temperature;
    }

}
