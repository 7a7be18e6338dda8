package de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus;

import android.content.res.Resources;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DecimalUtils;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

import java.text.DecimalFormatSymbols;

/**
 * This is the base for the indoor climate cards. Its constructor is private, so only the nested
 * classes below can extend it.
 */
public abstract class IndoorClimateStatus extends DeviceCardWithExtra {
    private IndoorClimateStatus(DeviceType deviceId, String metaGroupId, int index, String name, String groupId) {
        super(deviceId, metaGroupId, index, name, groupId);
    }

    public static class IndoorClimateStatusSimple extends IndoorClimateStatus {
        /**
         * Null means unknown and shows as "--". The four-argument constructor sets 0 instead, so
         * that card shows zero rather than the placeholder.
         */
        private final Double temperature;

        /**
         * Creates a card for devices of the {@link IndoorClimateStatusSimple} class with a temperature value
         * of zero. The additional parameters define the meta group and additional details
         * for identifying the device in the group.
         *
         * @param metaGroupId the meta group id of the device
         * @param index       the device index of the device
         * @param name        the device name
         * @param groupId     the group id of the device
         */
        public IndoorClimateStatusSimple(String metaGroupId, int index, String name, String groupId) {
            super(DeviceType.INDOOR_CLIMATE_STATUS_SIMPLE, metaGroupId, index, name, groupId);
            temperature = 0d;
        }

        /**
         * Creates a card for devices of the {@link IndoorClimateStatusSimple} class with the given
         * {@code temperature} value. The additional parameters define the meta group and
         * additional details for identifying the device in the group.
         *
         * @param metaGroupId the meta group id of the device
         * @param index       the device index of the device
         * @param name        the device name
         * @param groupId     the group id of the device
         * @param temperature the temperature value
         */
        public IndoorClimateStatusSimple(String metaGroupId, int index, String name, String groupId, Double temperature) {
            super(DeviceType.INDOOR_CLIMATE_STATUS_SIMPLE, metaGroupId, index, name, groupId);
            this.temperature = temperature;
        }

        /**
         * Returns the value without a unit. The "--" placeholder appears only when null was passed
         * to the five-argument constructor.
         */
        public String getTemperatureText() {
            if (temperature == null)
                return "--";

            return DecimalUtils.toLocalizedString(temperature);
        }
    }

    /**
     * Card for devices of the {@link IndoorClimateStatusExtended} class with set point temperature,
     * actual temperature and humidity value
     */
    public static class IndoorClimateStatusExtended extends IndoorClimateStatus {
        /**
         * All three are null when the four-argument constructor is used. RoomItemParser only uses
         * that one, so parsed cards start with every value unknown.
         */
        private final Double setPointTemperature;
        private final Double actualTemperature;
        private final Integer humidity;

        /**
         * Creates a card for devices of the {@link IndoorClimateStatusExtended} class without
         * set point temperature, actual temperature and humidity values. The additional parameters
         * define the meta group and additional details for identifying the device in the group.
         *
         * @param metaGroupId the meta group id of the device
         * @param index       the device index of the device
         * @param name        the device name
         * @param groupId     the group id of the device
         */
        public IndoorClimateStatusExtended(String metaGroupId, int index, String name, String groupId) {
            super(DeviceType.INDOOR_CLIMATE_STATUS_EXTENDED, metaGroupId, index, name, groupId);
            setPointTemperature = null;
            actualTemperature = null;
            humidity = null;
        }

        /**
         * Creates a card for devices of the {@link IndoorClimateStatusExtended} class with the given
         * {@code setPointTemperature}, {@code actualTemperature}, and {@code humidity} values. The
         * additional parameters define the meta group and additional details for identifying the
         * device in the group.
         *
         * @param metaGroupId  the meta group id of the device
         * @param index        the device index of the device
         * @param name         the device name
         * @param groupId      the group id of the device
         * @param setPointTemperature the set point temperature value
         * @param actualTemperature   the actual temperature value
         * @param humidity     the humidity value
         */
        public IndoorClimateStatusExtended(String metaGroupId, int index, String name, String groupId, Double setPointTemperature, Double actualTemperature, Integer humidity) {
            super(DeviceType.INDOOR_CLIMATE_STATUS_EXTENDED, metaGroupId, index, name, groupId);
            this.setPointTemperature = setPointTemperature;
            this.actualTemperature = actualTemperature;
            this.humidity = humidity;
        }

        /**
         * @param resources the resources required to show the text
         * @return a text describing the humidity in the room
         */
        public String getHumidityText(Resources resources) {
            // Humidity may be null here; DisplayStrings decides what an unknown value looks like.
            return DisplayStrings.getHumidityText(humidity, resources);
        }

        /**
         * @param resources the resources required to show the text
         * @return a text describing the actual temperature
         */
        public String getActualTemperatureText(Resources resources) {
            // The actual temperature may be null here; DisplayStrings decides what an unknown value
            // looks like.
            return DisplayStrings.getTemperatureStatus(actualTemperature, resources);
        }

        /**
         * True for cards from the four-argument constructor, and whenever a null set point was
         * passed in.
         */
        public boolean isTemperatureUnknown() {
            return setPointTemperature == null;
        }

        public boolean isActualTemperatureUnknown() {
            return actualTemperature == null;
        }

        /**
         * @param resources the resources required to show the text
         * @return the set point value without unit, or a placeholder if the set point is unknown
         */
        public String getTemperatureText(Resources resources) {
            if (setPointTemperature == null) {
                // The placeholder takes the default locale's decimal separator, for example "--,-"
                // where it is a comma and "--.-" where it is a point.
                return "--" + DecimalFormatSymbols.getInstance().getDecimalSeparator() + "-";
            } else {
                return resources.getString(R.string.temperature_without_unit, setPointTemperature);
            }
        }

        /**
         * @param resources the resources required to show the text
         * @return the temperature unit
         */
        public String getTemperatureUnit(Resources resources) {
            return resources.getString(R.string.temperature_unit);
        }
    }
}
