package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

/**
 * The fields are final. The null branches in the formatters are reached only through the full
 * constructor.
 */
public class TemperatureSensorExternalStatus extends DeviceCard {

    private final Double temperature;
    private final Double minimum;
    private final Double maximum;

    /**
     * Each assignment reads the field set on the line before, so all three become 0.0. Reordering
     * them would read a blank final field, which the compiler rejects.
     */
    public TemperatureSensorExternalStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId) {
        super(DeviceType.DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS, uuid, pairingId, name, channelId);

        this.temperature = 0.0;
        this.minimum = temperature;
        this.maximum = minimum;
    }

    /**
     * Null gives "--"; otherwise the result is a localized number with no unit.
     */
    public String formatTemperature() {
        if (this.temperature == null) {
            return "--";
        }

        return DecimalUtils.toLocalizedString(this.temperature);
    }

    /**
     * Null gives an empty string, not the "--" used for the temperature.
     */
    public String formatMinimum(final Resources resources) {
        if (this.minimum == null) {
            return "";
        }

        return resources.getString(R.string.temperature_with_unit, this.minimum);
    }

    /**
     * Null gives an empty string, matching formatMinimum.
     */
    public String formatMaximum(final Resources resources) {
        if (this.maximum == null) {
            return "";
        }

        return resources.getString(R.string.temperature_with_unit, this.maximum);
    }

    public TemperatureSensorExternalStatus(final String uuid, final int pairingId, final String name, final ChannelIdentifier channelId,
                                           final Double temperature, final Double minimum, final Double maximum) {
        super(DeviceType.DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS, uuid, pairingId, name, channelId);

        this.temperature = temperature;
        this.minimum = minimum;
        this.maximum = maximum;
    }
}
