package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * Card for devices of the {@link WeatherStatus} class with elements required for regular display.
 */
public class WeatherStatus extends DeviceCardWithExtra {
    /**
     * Null marks an unknown value. Each getter below has its own placeholder for that case.
     */
    private final Double outdoorTemperature;
    private final Double windSpeed;
    private final Integer humidity;

    /**
     * Creates a card for devices of the {@link WeatherStatus} class with a zero-valued outdoor
     * temperature, zero-valued wind speed, and zero-valued humidity. The additional parameters
     * define the meta group and additional details for identifying the device in the group.
     *
     * @param metaGroupId the meta group id of the device
     * @param index       the device index of the device
     * @param name        the device name
     * @param groupId     the group id of the device
     */
    public WeatherStatus(String metaGroupId, int index, String name, String groupId) {
        super(DeviceType.WEATHER_STATUS, metaGroupId, index, name, groupId);
        outdoorTemperature = 0d;
        // Both fields receive the same 0d value. The default card therefore shows zeros, not
        // placeholders.
        windSpeed = outdoorTemperature;
        humidity = 0;
    }

    /**
     * Creates a card for devices of the {@link WeatherStatus} class with the given outdoor
     * temperature, wind speed, and humidity. The additional parameters define the meta group and
     * additional details for identifying the device in the group.
     *
     * @param metaGroupId        the meta group id of the device
     * @param index              the device index of the device
     * @param name               the device name
     * @param groupId            the group id of the device
     * @param outdoorTemperature the outdoor temperature
     * @param windSpeed          the wind speed
     * @param humidity           the relative humidity
     */
    public WeatherStatus(String metaGroupId, int index, String name, String groupId, Double outdoorTemperature, Double windSpeed, Integer humidity) {
        super(DeviceType.WEATHER_STATUS, metaGroupId, index, name, groupId);
        this.outdoorTemperature = outdoorTemperature;
        this.windSpeed = windSpeed;
        this.humidity = humidity;
    }

    /**
     * @param resources the resources required to format the text
     * @return a localized textual description of the relative humidity
     */
    public String getHumidityText(Resources resources) {
        if (humidity == null) {
            // When humidity is unknown the label is kept and "-- %" is appended, giving the label
            // followed by ": -- %".
            return resources.getString(R.string.relative_humidity) + ": -- %";
        } else {
            return resources.getString(R.string.relative_humidity) + ": " + resources
                    .getString(R.string.percentage_integer_with_space, humidity);
        }
    }

    /**
     * @param resources the resources required to format the text
     * @return a localized textual description of the wind speed or an empty text if the wind
     * speed is unknown
     */
    public String getWindSpeedText(Resources resources) {
        if (windSpeed == null) {
            // An unknown wind speed yields an empty string rather than a placeholder, unlike
            // humidity and temperature.
            return "";
        } else {
            return resources.getString(R.string.wind_speed, windSpeed);
        }
    }

    public String getOutdoorTemperatureText() {
        // Returns the number without a unit. "--" appears only when null was passed to the
        // seven-argument constructor.
        if (outdoorTemperature == null) {
            return "--";
        }

        return DecimalUtils.toLocalizedString(outdoorTemperature);
    }
}
