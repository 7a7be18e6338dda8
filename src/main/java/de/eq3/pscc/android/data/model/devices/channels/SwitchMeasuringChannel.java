/*
 * Adds a read-only current power consumption and a settable energy counter to SwitchChannel,
 * keeping its on-state handling where null reads as off. Both measurements are nullable and
 * returned as stored.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISwitchMeasuringChannel;

public class SwitchMeasuringChannel extends SwitchChannel implements ISwitchMeasuringChannel {
    private Double currentPowerConsumption;
    private Double energyCounter;

    @Override
    public Double getCurrentPowerConsumption() {
        return currentPowerConsumption;
    }

    @Override
    public Double getEnergyCounter() {
        return energyCounter;
    }

    @Override
    public void setEnergyCounter(Double energyCounter) {
        this.energyCounter = energyCounter;
    }
}
