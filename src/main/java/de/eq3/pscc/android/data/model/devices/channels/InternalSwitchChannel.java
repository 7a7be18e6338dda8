/*
 * Stores the settings of an internal switch channel: whether its output is enabled, the frost
 * protection temperature, the heating valve type, and the valve protection duration and switching
 * interval. Each value is a plain field with a matching interface getter and setter, with no
 * checks or links between them.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IInternalSwitchChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;

public class InternalSwitchChannel extends FunctionalChannel implements IInternalSwitchChannel {
    /**
     * The primitive fields start at false, 0.0 and 0, so a fresh channel reads its output as
     * disabled and its temperature and times as zero until the setters run. heatingValveType
     * starts null.
     */
    private boolean internalSwitchOutputEnabled;
    private double frostProtectionTemperature;
    private IFeatureHeatingValveType.HeatingValveType heatingValveType;
    private int valveProtectionDuration;
    private int valveProtectionSwitchingInterval;

    @Override
    public double getFrostProtectionTemperature() {
        return frostProtectionTemperature;
    }

    @Override
    public IFeatureHeatingValveType.HeatingValveType getHeatingValveType() {
        return heatingValveType;
    }

    @Override
    public int getValveProtectionDuration() {
        return valveProtectionDuration;
    }

    @Override
    public int getValveProtectionSwitchingInterval() {
        return valveProtectionSwitchingInterval;
    }

    @Override
    public boolean isInternalSwitchOutputEnabled() {
        return internalSwitchOutputEnabled;
    }

    /**
     * Stores the temperature as given, with no range check.
     */
    @Override
    public void setFrostProtectionTemperature(double frostProtectionTemperature) {
        this.frostProtectionTemperature = frostProtectionTemperature;
    }

    @Override
    public void setHeatingValveType(IFeatureHeatingValveType.HeatingValveType heatingValveType) {
        this.heatingValveType = heatingValveType;
    }

    @Override
    public void setInternalSwitchOutputEnabled(boolean internalSwitchOutputEnabled) {
        this.internalSwitchOutputEnabled = internalSwitchOutputEnabled;
    }

    @Override
    public void setValveProtectionDuration(int valveProtectionDuration) {
        this.valveProtectionDuration = valveProtectionDuration;
    }

    @Override
    public void setValveProtectionSwitchingInterval(int valveProtectionSwitchingInterval) {
        this.valveProtectionSwitchingInterval = valveProtectionSwitchingInterval;
    }
}
