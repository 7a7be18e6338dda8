package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * reading, ppm and rating are boxed and may each be null. The short constructor leaves all three
 * null.
 */
public class CarbonDioxideStatus extends DeviceCard {

    private Double reading;
    private Double ppm;
    private Integer rating;

    public CarbonDioxideStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_CARBON_DIOXIDE_STATUS, uuid, pairingId, name, channelId);
    }

    public String formatReading(final Resources resources) {
        return DisplayStrings.getTemperatureText(this.ppm, resources);
    }

    public Double getPpm() {
        return this.reading;
    }

    public String formatRating(final Resources resources) {
        return DisplayStrings.getHumidityText(this.rating, resources);
    }

    /**
     * Only ppm decides whether the value counts as missing; reading and rating may still be set.
     */
    public boolean isMissing() { return this.ppm == null; }

    /**
     * All three values are stored as passed, null included.
     */
    public CarbonDioxideStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                               final Double reading, final Double ppm, final Integer rating) {
        super(DeviceType.DEVICE_CARBON_DIOXIDE_STATUS, uuid, pairingId, name, channelId);

        this.reading = reading;
        this.ppm = ppm;
        this.rating = rating;
    }

}
