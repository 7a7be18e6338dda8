/*
 * Holds three nullable temperature readings for a channel, two external values and their delta,
 * and exposes them read-only through the interface getters.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ITemperatureSensorTwoExternalDeltaChannel;

public class TemperatureSensorTwoExternalDeltaChannel extends FunctionalChannel implements ITemperatureSensorTwoExternalDeltaChannel {

    /**
     * Boxed, so each reading stays null until assigned; no method here sets the three fields, and
     * unboxing a null result throws NullPointerException.
     */
    private Double temperatureExternalDelta;
    private Double temperatureExternalOne;
    private Double temperatureExternalTwo;

    @Override
    public Double getTemperatureExternalDelta() {
        return temperatureExternalDelta;
    }

    @Override
    public Double getTemperatureExternalOne() {
        return temperatureExternalOne;
    }

    @Override
    public Double getTemperatureExternalTwo() {
        return temperatureExternalTwo;
    }
}
