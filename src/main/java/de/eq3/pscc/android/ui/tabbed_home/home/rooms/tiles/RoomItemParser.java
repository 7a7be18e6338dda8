/*
 * Turns stored JSON item descriptions back into device cards. parseItem reads one item with the
 * Jackson mapper. It treats type, metaGroupId, index and name as required keys and groupId,
 * deviceId and channelIndex as optional ones, then builds the card class that matches the type:
 * device cards get a channel identifier, group cards get the group id, and the empty card gets
 * neither. A parse failure is logged and yields null instead of an exception. parseItemList reads
 * the per-group item arrays kept in AppSettings as one JSON object, in the shape
 * RoomItemWriter.saveItems writes, and turns each array entry into a card.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.room.config.home_favorite_items.HomeFavoriteItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.EmptyDeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DimmingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.DoorLockOpenControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorToggleControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.GarageDoorVentilationControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SetPointControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.ShutterLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SlatsLevelControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.control.SwitchingControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.CarbonDioxideStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.EnergyCounterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.ParticulateMatterStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.TemperatureSensorExternalStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherLightStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol.ClimateControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol.LightControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupcontrol.ShadowControl;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.IndoorClimateStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SafetyStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.SecurityStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.groupstatus.WeatherStatus;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceType;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RoomItemParser {

    /**
     * Log tag used by parseItem when an item cannot be read.
     */
    private static final String TAG = "de.eq3.pscc.android.ui.tabbed_home.home.rooms.w.b1";

    /**
     * Reads a single item from the specified JSON-formatted text.
     *
     * @param jsonString the string with the data
     * @return a device card representing the specified item, or {@code null} if it could not be parsed
     */
    public static DeviceCard parseItem(String jsonString) {
        // Stays null unless a switch case assigns it, so a failed parse and a type with no case
        // below both end in a null result.
        DeviceCard ret_val = null;
        try {
            // Text that is not valid JSON makes readTree throw an IOException, which is caught
            // below.
            JsonNode jsonNode = JsonMapperConfig.mapper.readTree(jsonString);

            // item attributes used for every device type
            DeviceType deviceType =
                    DeviceType.valueOf(jsonNode.get("type").asText());
            // The type was read just above with DeviceType.valueOf, which throws
            // IllegalArgumentException for a name with no matching constant. For these required
            // keys a missing entry makes get return null, and the call on it throws
            // NullPointerException. Both are caught below and the item yields null. For example,
            // the "{}" that RoomItemWriter.toJson returns on error already fails at type.
            String metaGroupId = jsonNode.get("metaGroupId").asText();
            int index = jsonNode.get("index").asInt();
            String name = jsonNode.get("name").asText();

            // additional attributes
            String groupId = "";
            // Optional keys fall back to defaults: an empty group id, an empty device id and
            // channel index 0. So a group card read from an item without groupId gets "", and a
            // device card read without deviceId gets a channel for device "" at index 0.
            if (jsonNode.has("groupId")) {
                groupId = jsonNode.get("groupId").asText();
            }

            String deviceId = "";
            if (jsonNode.has("deviceId")) {
                deviceId = jsonNode.get("deviceId").asText();
            }

            int channelIndex = 0;
            if (jsonNode.has("channelIndex")) {
                channelIndex = jsonNode.get("channelIndex").asInt();
            }

            // channel reference used by the device based cards
            ChannelIdentifier channel = new ChannelIdentifier(deviceId, channelIndex);

            // create the card matching the item type
            switch (deviceType) {
                // Each type for which RoomItemWriter.toJson writes deviceId and channelIndex is
                // built here with the channel above, and each type for which it writes groupId is
                // built with groupId, so the two switches must list the same types.
                case DEVICE_SHUTTER_LEVEL_CONTROL:
                    ret_val = new ShutterLevelControl(metaGroupId, index, name, channel);
                    break;
                case LIGHT_CONTROL:
                    ret_val = new LightControl(metaGroupId, index, name, channel);
                    break;
                case SHADOW_CONTROL:
                    ret_val = new ShadowControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_WEATHER_STATUS:
                    // Fully qualified because the simple name WeatherStatus is imported from the
                    // groupstatus package and is used by the WEATHER_STATUS case below.
                    ret_val = new de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.status.WeatherStatus(metaGroupId, index, name, channel);
                    break;
                case DEVICE_WEATHER_LIGHT_STATUS:
                    ret_val = new WeatherLightStatus(metaGroupId, index, name, channel);
                    break;
                case DEVICE_CARBON_DIOXIDE_STATUS:
                    ret_val = new CarbonDioxideStatus(metaGroupId, index, name, channel);
                    break;
                case DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS:
                    ret_val = new TemperatureSensorExternalStatus(metaGroupId, index, name, channel);
                    break;
                case DEVICE_GARAGE_DOOR_CONTROL:
                    ret_val = new GarageDoorControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_GARAGE_DOOR_TOGGLE_CONTROL:
                    ret_val = new GarageDoorToggleControl(metaGroupId, index, name, channel);
                    break;
                case INDOOR_CLIMATE_STATUS_SIMPLE:
                    // Group cards are built with their shortest constructors, so their values
                    // start at the defaults those constructors set: temperature 0 for this simple
                    // indoor climate card, and null set point, actual temperature and humidity,
                    // shown as unknown, for the extended one.
                    ret_val = new IndoorClimateStatus.IndoorClimateStatusSimple(metaGroupId, index, name, groupId);
                    break;
                case INDOOR_CLIMATE_STATUS_EXTENDED:
                    ret_val = new IndoorClimateStatus.IndoorClimateStatusExtended(metaGroupId, index, name, groupId);
                    break;
                case CLIMATE_CONTROL:
                    // The card starts with the default set point of 5.
                    ret_val = new ClimateControl(metaGroupId, index, name, groupId);
                    break;
                case DEVICE_SWITCHING_CONTROL:
                    ret_val = new SwitchingControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_DIMMING_CONTROL:
                    ret_val = new DimmingControl(metaGroupId, index, name, channel);
                    break;
                case SAFETY_STATUS:
                    ret_val = new SafetyStatus(metaGroupId, index, name, groupId);
                    break;
                case DEVICE_PARTICULATE_MATTER_SENSOR_STATUS:
                    ret_val = new ParticulateMatterStatus(metaGroupId, index, name, channel);
                    break;
                case DEVICE_DOOR_LOCK_CONTROL:
                    ret_val = new DoorLockControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_DOOR_LOCK_OPEN_CONTROL:
                    ret_val = new DoorLockOpenControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_SET_POINT_CONTROL:
                    ret_val = new SetPointControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_GARAGE_DOOR_VENTILATION_CONTROL:
                    ret_val = new GarageDoorVentilationControl(metaGroupId, index, name, channel);
                    break;
                case SECURITY_STATUS:
                    ret_val = new SecurityStatus(metaGroupId, index, name, groupId);
                    break;
                case DEVICE_SLATS_LEVEL_CONTROL:
                    ret_val = new SlatsLevelControl(metaGroupId, index, name, channel);
                    break;
                case DEVICE_ENERGY_COUNTER_STATUS:
                    ret_val = new EnergyCounterStatus(metaGroupId, index, name, channel);
                    break;
                case WEATHER_STATUS:
                    // Outdoor temperature, wind speed and humidity all start at 0 here.
                    ret_val = new WeatherStatus(metaGroupId, index, name, groupId);
                    break;
                case EMPTY:
                    // The empty card keeps only the common attributes; any groupId or channel in
                    // the item is ignored.
                    ret_val = new EmptyDeviceCard(metaGroupId, index, name);
                    break;
            }
        } catch (IOException | IllegalArgumentException | NullPointerException e) {
            // Reached for invalid JSON, an unknown type name or a missing required key. Since
            // these all fail before the switch, ret_val is still null afterwards.
            e.printStackTrace();
            Log.e(TAG, "#fromJson");
            Log.e(TAG, e.getLocalizedMessage());
        }

        // Null tells the caller that the item could not be read.
        return ret_val;
    }


    // reads the stored items of the given group and converts them into cards
    public static List<DeviceCard> parseItemList(AppSettings settings, String groupKey) {
        // Cards are kept in stored array order; the list is returned even when reading stops
        // partway.
        List<DeviceCard> item_list = new LinkedList<>();
        // The settings text is a JSON object keyed by group, each value an array of item entries.
        String groupItems = settings.getMetaGroupRowTypes();

        try {
            // An unparsable settings text, or no array under groupKey on the next step, throws
            // JSONException and leaves the list empty.
            JSONObject jsonObj = new JSONObject(groupItems);

            // get the item array of the group
            JSONArray jsonArray = jsonObj.getJSONArray(groupKey);

            for (int i = 0; i < jsonArray.length(); i++) {
                // Entries are read as strings because RoomItemWriter.saveItems stores each item as
                // its JSON text rather than as a nested object.
                String jsonItem = jsonArray.getString(i);
                HomeFavoriteItem item = HomeFavoriteItem.fromJson(jsonItem);
                // A placeholder takes the slot of an unreadable entry, so the list keeps one card
                // per stored entry. For example, three entries with the second one broken yield
                // three cards with an empty card at position 1.
                if (item == null) {
                    // create place holder card if the item could not be read
                    item_list.add(new EmptyDeviceCard(groupKey, 0, ""));
                } else {
                    // The card comes from the HomeFavoriteItem wrapper, the same type
                    // RoomItemWriter uses to serialize cards.
                    item_list.add(item.getInfoItem());
                }
            }

        } catch (JSONException | NullPointerException jsonException) {
            // ignored, the items read so far are returned
        }

        // Holds the cards read before any exception, so a failure at entry 4 still returns the
        // cards for entries 0 to 3.
        return item_list;
    }

}
