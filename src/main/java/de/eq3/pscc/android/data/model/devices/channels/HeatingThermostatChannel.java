/*
 * Models a heating thermostat channel. The set point, valve position and valve state are read-only
 * here, while the temperature offset can also be set.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IHeatingThermostatChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureValveState;

public class HeatingThermostatChannel extends FunctionalChannel implements IHeatingThermostatChannel {
    /**
     * The set point and valve position are boxed Doubles and read null until assigned. The offset
     * is a primitive double and reads 0.0.
     */
    private Double setPointTemperature;
    private double temperatureOffset;
    private Double valvePosition;
    private IFeatureValveState.ValveState valveState;

    @Override
    public Double getSetPointTemperature() {
        return setPointTemperature;
    }

    @Override
    public double getTemperatureOffset() {
        return temperatureOffset;
    }

    /**
     * Always returns null, because no field in this class holds the valve's actual temperature.
     */
    @Override
    public Double getValveActualTemperature() {
        return null;
    }

    @Override
    public Double getValvePosition() {
        return valvePosition;
    }

    @Override
    public IFeatureValveState.ValveState getValveState() {
        return valveState;
    }

    @Override
    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
