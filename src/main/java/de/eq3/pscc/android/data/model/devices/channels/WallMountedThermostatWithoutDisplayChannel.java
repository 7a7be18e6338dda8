/*
 * Holds the readings of a thermostat channel that has no display setting. Temperatures, humidity
 * and vapor amount are read-only, and the temperature offset is the only writable value. Boxed
 * getters can return null, so callers must check before unboxing.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWallMountedThermostatWithoutDisplayChannel;

public class WallMountedThermostatWithoutDisplayChannel extends FunctionalChannel implements IWallMountedThermostatWithoutDisplayChannel {

    private Double actualTemperature;
    private Integer humidity;
    private Double setPointTemperature;
    /**
     * Primitive, defaulting to 0.0 and never null, unlike the other four fields.
     */
    private double temperatureOffset;
    private Double vaporAmount;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public Integer getHumidity() {
        return humidity;
    }

    @Override
    public Double getSetPointTemperature() {
        return setPointTemperature;
    }

    @Override
    public double getTemperatureOffset() {
        return temperatureOffset;
    }

    @Override
    public Double getVaporAmount() {
        return vaporAmount;
    }

    @Override
    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
