/*
 * External temperature sensor card tagged DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS that holds
 * three temperature readings and formats each one for display. formatTemperature uses DecimalUtils
 * and adds no unit, while the other two formatters use the temperature_with_unit resource. Null
 * readings can come only from the long constructor, and each formatter handles null itself.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

public class TemperatureSensorExternalStatus extends DeviceCard {

    private final Double temperature;
    private final Double temperatureOne;
    private final Double temperatureTwo;

    public TemperatureSensorExternalStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS, uuid, pairingId, name, channelId);

        // Chained assignment: temperatureOne copies temperature and temperatureTwo copies
        // temperatureOne, so all three start at 0.0 and none is null.
        this.temperature = 0.0;
        this.temperatureOne = temperature;
        this.temperatureTwo = temperatureOne;
    }

    /**
     * Gives a bare number for the main reading; null gives "--" rather than the empty string the
     * other two formatters return.
     */
    public String formatTemperature() {
        if (this.temperature == null) {
            return "--";
        }

        return DecimalUtils.toLocalizedString(this.temperature);
    }

    /**
     * Formats through a string resource with the value as its argument; null yields an empty
     * string, so the caller gets no text instead of a dash.
     */
    public String formatTemperatureOne(final Resources resources) {
        if (this.temperatureOne == null) {
            return "";
        }

        return resources.getString(R.string.temperature_with_unit, this.temperatureOne);
    }

    /**
     * Null gives an empty string, matching formatTemperatureOne.
     */
    public String formatTemperatureTwo(final Resources resources) {
        if (this.temperatureTwo == null) {
            return "";
        }

        return resources.getString(R.string.temperature_with_unit, this.temperatureTwo);
    }

    /**
     * Each reading is stored as passed, so any of them may be null.
     */
    public TemperatureSensorExternalStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                                           final Double temperature, final Double temperatureOne, final Double temperatureTwo) {
        super(DeviceType.DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS, uuid, pairingId, name, channelId);

        this.temperature = temperature;
        this.temperatureOne = temperatureOne;
        this.temperatureTwo = temperatureTwo;
    }
}
