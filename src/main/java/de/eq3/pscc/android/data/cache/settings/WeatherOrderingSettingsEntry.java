/*
 * Stored position of one weather-screen entry, either a device channel or the weather service
 * itself, serialised to JSON from its annotated fields through the shared mapper. Entries and
 * items are matched by id strings of the form deviceId:channelIndex, and the service entry's id
 * string is empty.
 */
package de.eq3.pscc.android.data.cache.settings;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.ui.home.weather.WeatherItem;

public class WeatherOrderingSettingsEntry {

    @JsonProperty
    private int channelIndex;

    @JsonProperty
    private String deviceId;

    @JsonProperty
    private boolean weatherServiceEntry;

    @JsonProperty
    private int position;

    /**
     * Fixed constant, not a JSON property.
     */
    @JsonIgnore
    public static final int UNDEFINED_POSITION = 9999;

    /**
     * Example: device "D1" with channel 2 gives "D1:2", the same form toIdString produces for a
     * device entry.
     */
    public static String channelIdentifierToIdString(ChannelIdentifier channelIdentifier) {

        return channelIdentifier.getDeviceId() + ":" + channelIdentifier.getChannelIndex();
    }

    /**
     * Returns null, after logging, if parsing fails.
     */
    public static WeatherOrderingSettingsEntry fromJSON(String string) {

        WeatherOrderingSettingsEntry data = null;

        try {

            data = JsonMapperConfig.mapper.readValue(string, WeatherOrderingSettingsEntry.class);
        } catch (Exception e) {

            Log.e("", "", e);
        }

        return data;
    }

    /**
     * Builds the id from the item's device id and its getPosition. Items without a device get the
     * same empty id as the service entry, and any exception while reading the item gives null.
     */
    public static String sortableWeatherItemToIdString(WeatherItem weatherItem) {

        try {
            if (weatherItem.hasDevice()) {

                return weatherItem.getDevice().getId() + ":" + weatherItem.getPosition();
            } else {

                return "";
            }
        } catch (Exception e) {

            return null;
        }
    }

    /**
     * Returns null when serialisation fails, and nothing is logged.
     */
    public static String toJSON(WeatherOrderingSettingsEntry data) {

        String jsonString = null;

        try {

            jsonString = JsonMapperConfig.mapper.writeValueAsString(data);
        } catch (Exception e) {

        }

        return jsonString;
    }

    /**
     * Lets the mapper create instances and fill the annotated fields.
     */
    private WeatherOrderingSettingsEntry() {

    }

    public int getChannelIndex() {

        return channelIndex;
    }

    public String getDeviceId() {

        return deviceId;
    }

    public int getPosition() {

        return position;
    }

    public boolean isWeatherServiceEntry() {

        return weatherServiceEntry;
    }

    public String toIdString() {

        if (weatherServiceEntry) {

            return "";
        } else {

            return deviceId + ":" + channelIndex;
        }
    }

    public WeatherOrderingSettingsEntry(String deviceId, int channelIndex, int position) {

        this.deviceId = deviceId;
        this.channelIndex = channelIndex;
        this.weatherServiceEntry = false;
        this.position = position;
    }

    /**
     * Weather service entry: an empty device id and channel index -1, so toIdString returns the
     * empty string.
     */
    public WeatherOrderingSettingsEntry(int position) {

        this.deviceId = "";
        this.channelIndex = -1;
        this.weatherServiceEntry = true;
        this.position = position;
    }
}
