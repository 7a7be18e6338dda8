/*
 * Models a thermostat channel whose current and target temperatures are read-only, while its
 * display setting and temperature offset can be changed through the two setters. Each getter
 * returns its field unchanged.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IWallMountedThermostatBasicChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;

public class WallMountedThermostatBasicChannel extends FunctionalChannel implements IWallMountedThermostatBasicChannel {

    /**
     * Both temperature readings are boxed and have no setter here, so they return null unless
     * assigned other than through these methods.
     */
    private Double actualTemperature;
    private IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic display;
    private Double setPointTemperature;
    /**
     * Primitive, so the offset reads 0.0 when never set.
     */
    private double temperatureOffset;

    @Override
    public Double getActualTemperature() {
        return actualTemperature;
    }

    @Override
    public IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic getDisplay() {
        return display;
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
    public void setDisplay(IFeatureClimateControlDisplayBasic.ClimateControlDisplayBasic display) {
        this.display = display;
    }

    @Override
    public void setTemperatureOffset(double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }
}
