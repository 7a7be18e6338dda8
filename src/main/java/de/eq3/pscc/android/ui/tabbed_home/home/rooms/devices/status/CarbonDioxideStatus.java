/*
 * Carbon dioxide card tagged DEVICE_CARBON_DIOXIDE_STATUS that keeps concentration, temperature
 * and humidity. Temperature and humidity are turned into display text through DisplayStrings with
 * the caller's Resources. The concentration is returned raw by getPpm with no formatting.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * concentration, temperature and humidity are boxed and may each be null. The short constructor
 * leaves all three null.
 */
public class CarbonDioxideStatus extends DeviceCard {

    private Double concentration;
    private Double temperature;
    private Integer humidity;

    public CarbonDioxideStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_CARBON_DIOXIDE_STATUS, uuid, pairingId, name, channelId);
    }

    /**
     * Passes the possibly null temperature straight to DisplayStrings, which decides how null is
     * rendered.
     */
    public String formatTemperature(final Resources resources) {
        return DisplayStrings.getTemperatureText(this.temperature, resources);
    }

    /**
     * Returns the concentration field unchanged, null included.
     */
    public Double getPpm() {
        return this.concentration;
    }

    /**
     * Humidity is an Integer, unlike the Double readings, and is handed over as is, null included.
     */
    public String formatHumidity(final Resources resources) {
        return DisplayStrings.getHumidityText(this.humidity, resources);
    }

    /**
     * Only temperature decides whether the value counts as missing; concentration and humidity may
     * still be set.
     */
    public boolean isTemperatureMissing() { return this.temperature == null; }

    /**
     * All three readings are stored without checks.
     */
    public CarbonDioxideStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                               final Double concentration, final Double temperature, final Integer humidity) {
        super(DeviceType.DEVICE_CARBON_DIOXIDE_STATUS, uuid, pairingId, name, channelId);

        this.concentration = concentration;
        this.temperature = temperature;
        this.humidity = humidity;
    }

}
