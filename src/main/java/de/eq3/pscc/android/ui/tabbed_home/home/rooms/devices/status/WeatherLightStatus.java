/*
 * Weather light card tagged DEVICE_WEATHER_LIGHT_STATUS with one illuminance reading, fixed at
 * construction and rendered by formatIlluminance.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class WeatherLightStatus extends DeviceCard {

    private final Double illuminance;

    public WeatherLightStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_WEATHER_LIGHT_STATUS, uuid, pairingId, name, channelId);

        // The short constructor gives 0.0, so its card formats a number rather than the null dash.
        this.illuminance = 0.0;
    }

    /**
     * Null gives "--"; otherwise the float_1_2 string resource is formatted with the value.
     */
    public String formatIlluminance(final Resources resources) {
        if (this.illuminance == null) {
            return "--";
        }

        return resources.getString(R.string.float_1_2, this.illuminance);
    }

    public WeatherLightStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                              final Double illuminance) {
        super(DeviceType.DEVICE_WEATHER_LIGHT_STATUS, uuid, pairingId, name, channelId);

        // A null illuminance is kept and later shown as "--".
        this.illuminance = illuminance;
    }

}
