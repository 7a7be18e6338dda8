/*
 * Energy counter card tagged DEVICE_ENERGY_COUNTER_STATUS that holds power consumption, energy
 * counter, cost and a currency string. All four are fixed at construction and read back by plain
 * getters.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class EnergyCounterStatus extends DeviceCard {

    /**
     * Not final, but only the constructors write it; nothing here formats or validates the
     * currency code.
     */
    private String currency;
    /**
     * The three readings are primitive doubles, so the short constructor leaves all of them at
     * 0.0.
     */
    private double powerConsumption;
    private double energyCounter;
    private double cost;

    public EnergyCounterStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_ENERGY_COUNTER_STATUS, uuid, pairingId, name, channelId);

        // A card built without readings still reports EUR, with zero cost.
        this.currency = "EUR";
    }

    public String getCurrency() {
        return this.currency;
    }

    public double getPowerConsumption() {
        return this.powerConsumption;
    }

    /**
     * Returned as stored; nothing here converts between cost and energyCounter.
     */
    public double getCost() {
        return this.cost;
    }

    public double getEnergyCounter() {
        return this.energyCounter;
    }

    /**
     * powerConsumption, energyCounter and cost are unboxed, so null for any of them throws a
     * NullPointerException. currency is stored as passed and may be null, unlike the short
     * constructor's default.
     */
    public EnergyCounterStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                               final Double powerConsumption, final Double energyCounter, final Double cost, final String currency) {
        super(DeviceType.DEVICE_ENERGY_COUNTER_STATUS, uuid, pairingId, name, channelId);

        this.powerConsumption = powerConsumption;
        this.energyCounter = energyCounter;
        this.cost = cost;
        this.currency = currency;
    }

}
