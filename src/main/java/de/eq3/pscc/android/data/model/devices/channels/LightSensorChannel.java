/*
 * Exposes the read-only illumination readings of a light sensor channel: current, average, highest
 * and lowest.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ILightSensorChannel;

public class LightSensorChannel extends FunctionalChannel implements ILightSensorChannel {
    /**
     * All four are boxed Doubles with no setters here, so each getter returns null while its value
     * is unassigned.
     */
    private Double averageIllumination;
    private Double currentIllumination;
    private Double highestIllumination;
    private Double lowestIllumination;

    @Override
    public Double getAverageIllumination() {
        return averageIllumination;
    }

    @Override
    public Double getCurrentIllumination() {
        return currentIllumination;
    }

    @Override
    public Double getHighestIllumination() {
        return highestIllumination;
    }

    @Override
    public Double getLowestIllumination() {
        return lowestIllumination;
    }
}
