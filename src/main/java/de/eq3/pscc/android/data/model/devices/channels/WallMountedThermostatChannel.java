/*
 * Models a thermostat channel that adds humidity and vapor amount to the actual and set-point
 * temperatures; only the display setting and the temperature offset have setters. Getters return
 * fields unchanged, with no conversion between units or values.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWallMountedThermostatChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;

public class WallMountedThermostatChannel extends FunctionalChannel implements IWallMountedThermostatChannel {

    private Double actualTemperature;
    private IFeatureClimateControlDisplay.ClimateControlDisplay display;
    /**
     * Integer rather than int, so a missing humidity stays null; unboxing it without a check
     * throws NullPointerException.
     */
    private Integer humidity;
    private Double setPointTemperature;
    /**
     * The only primitive field here, so its getter never returns null and defaults to 0.0.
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
