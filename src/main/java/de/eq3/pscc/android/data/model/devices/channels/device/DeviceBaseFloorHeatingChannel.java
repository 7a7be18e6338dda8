/*
 * Adds floor-heating settings to the base device channel: heating and cooling emergency values, a
 * frost protection temperature, a minimum valve position, valve protection timing and a pulse
 * width modulation switch. Every field is primitive, so unset values read as 0, 0.0 or false
 * rather than null. Each field has a getter and a setter that copy the value through unchanged.
 * DeviceFloorHeatingChannel builds on this class with load type, valve type and pump settings.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceBaseFloorHeatingChannel;

public class DeviceBaseFloorHeatingChannel extends DeviceBaseChannel implements IDeviceBaseFloorHeatingChannel {

    /**
     * These doubles keep whatever the setters receive. Neither units nor ranges are enforced here,
     * so negative values or NaN pass through unchanged.
     */
    private double coolingEmergencyValue;
    private double frostProtectionTemperature;
    private double heatingEmergencyValue;
    private double minimumFloorHeatingValvePosition;
    /**
     * Duration and interval are plain ints with no unit or limit checked in this class; a new
     * instance holds 0 for both.
     */
    private int valveProtectionDuration;
    private int valveProtectionSwitchingInterval;
    private boolean pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;

    @Override
    public double getCoolingEmergencyValue() {
        return coolingEmergencyValue;
    }

    @Override
    public double getFrostProtectionTemperature() {
        return frostProtectionTemperature;
    }

    @Override
    public double getHeatingEmergencyValue() {
        return heatingEmergencyValue;
    }

    @Override
    public double getMinimumFloorHeatingValvePosition() {
        return minimumFloorHeatingValvePosition;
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
    public boolean isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled() {
        return pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
    }

    @Override
    public void setCoolingEmergencyValue(double coolingEmergencyValue) {
        this.coolingEmergencyValue = coolingEmergencyValue;
    }

    @Override
    public void setFrostProtectionTemperature(double frostProtectionTemperature) {
        this.frostProtectionTemperature = frostProtectionTemperature;
    }

    @Override
    public void setHeatingEmergencyValue(double heatingEmergencyValue) {
        this.heatingEmergencyValue = heatingEmergencyValue;
    }

    @Override
    public void setMinimumFloorHeatingValvePosition(double minimumFloorHeatingValvePosition) {
        this.minimumFloorHeatingValvePosition = minimumFloorHeatingValvePosition;
    }

    /**
     * The flag is independent of minimumFloorHeatingValvePosition; no method here links the two.
     */
    @Override
    public void setPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(boolean pulseWidthModulationAtLowFloorHeatingValvePositionEnabled) {
        this.pulseWidthModulationAtLowFloorHeatingValvePositionEnabled = pulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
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
