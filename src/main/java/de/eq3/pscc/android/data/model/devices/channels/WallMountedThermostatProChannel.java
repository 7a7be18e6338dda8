/*
 * Stores the same readings and settings as the wall thermostat channel with a display. Actual and
 * set-point temperature, humidity and vapor amount are read-only, while the display mode and
 * temperature offset are writable. No method derives one value from another.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWallMountedThermostatProChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;

public class WallMountedThermostatProChannel extends FunctionalChannel implements IWallMountedThermostatProChannel {

    /**
     * This reading, like humidity and vapor amount, has no setter in this class and stays null
     * unless assigned other than through these methods.
     */
    private Double actualTemperature;
    private IFeatureClimateControlDisplay.ClimateControlDisplay display;
    private Integer humidity;
    private Double setPointTemperature;
    /**
     * Primitive double; setTemperatureOffset stores any value without a check.
     */
    private double temperatureOffset;
    private Double vaporAmount;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public IFeatureClimateControlDisplay.ClimateControlDisplay getDisplay() {
        return display;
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
    public void setDisplay(IFeatureClimateControlDisplay.ClimateControlDisplay display) {
        this.display = display;
    }

    @Override
    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
