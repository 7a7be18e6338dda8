/*
 * Request object carrying one eco temperature as a double, set once in the constructor and
 * returned unchanged by getEcoTemperature.
 */
package de.eq3.pscc.android.api.dto.home.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.home.heating.ISetEcoTemperatureRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Set the eco temperature.
 *
 */
public class SetEcoTemperature implements CallbackMarker, ISetEcoTemperatureRequest {
    /**
     * Stored exactly as passed, since this class applies no range check or rounding.
     */
    private final double ecoTemperature;

    public SetEcoTemperature(double ecoTemperature) {
        this.ecoTemperature = ecoTemperature;
    }

    /**
     * @return the ecoTemperature
     */
    @Override
    public double getEcoTemperature() {
        return ecoTemperature;
    }

}
