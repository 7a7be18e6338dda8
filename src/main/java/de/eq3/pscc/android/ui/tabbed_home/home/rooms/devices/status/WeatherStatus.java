/*
 * Weather card tagged DEVICE_WEATHER_STATUS that holds temperature, wind speed and humidity, each
 * final and each rendered by its own formatter. Every formatter checks for null first, but the
 * null output differs. Humidity keeps its label with a "-- %" value, temperature gives "--" and
 * wind speed gives an empty string.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class WeatherStatus extends DeviceCard {

    private final Double temperature;
    private final Double windSpeed;
    private final Integer humidity;

    public WeatherStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_WEATHER_STATUS, uuid, pairingId, name, channelId);

        // windSpeed copies temperature, so both start at 0.0 and humidity starts at 0; nothing is
        // null after this constructor.
        this.temperature = 0.0;
        this.windSpeed = temperature;
        this.humidity = 0;
    }

    /**
     * The relative_humidity label and ": " always come first. For example, humidity 45 gives the
     * label, then ": ", then the percentage_integer_with_space string formatted with 45.
     */
    public String formatHumidity(final Resources resources) {
        if (this.humidity == null) {
            return resources.getString(R.string.relative_humidity) + ": -- %";
        }

        return resources.getString(R.string.relative_humidity) + ": " + resources.getString(R.string.percentage_integer_with_space, this.humidity);
    }

    /**
     * Unlike formatHumidity, this needs no Resources and adds no label or unit.
     */
    public String formatTemperature() {
        if (this.temperature == null) {
            return "--";
        }

        return DecimalUtils.toLocalizedString(this.temperature);
    }

    public String formatWindSpeed(final Resources resources) {
        if (this.windSpeed == null) {
            return "";
        }

        return resources.getString(R.string.wind_speed, this.windSpeed);
    }

    public WeatherStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                         final Double temperature, final Double windSpeed, final Integer humidity) {
        super(DeviceType.DEVICE_WEATHER_STATUS, uuid, pairingId, name, channelId);

        // Readings are stored as passed, so nulls reach the formatters' fallbacks.
        this.temperature = temperature;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
    }

}
