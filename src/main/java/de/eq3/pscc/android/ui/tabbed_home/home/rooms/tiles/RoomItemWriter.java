/*
 * Persists a group's cards into the shared settings JSON object. The three storage methods read
 * the current text, change only the array under one group key and write the whole object back, so
 * other groups' arrays are kept. clearItems empties one group, updateItem replaces one position
 * and saveItems replaces the whole array; the last two wrap cards in HomeFavoriteItem and store
 * its JSON text as a string entry. toJson writes one card with the keys RoomItemParser.parseItem
 * reads. On a JSONException the stored text is left unchanged and the error is only logged.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles;

import android.util.Log;

import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.room.config.home_favorite_items.HomeFavoriteItem;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCardWithExtra;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes a group's cards back into the text read from settings.getMetaGroupRowTypes and stores the result
 * through setMetaGroupRowTypes. RoomItemParser.parseItemList reads that same structure.
 */
public abstract class RoomItemWriter {

    /**
     * Log tag for the JSON errors caught by the storage methods.
     */
    private static final String TAG = "de.eq3.pscc.android.ui.tabbed_home.home.rooms.w.c1";


    //clear room item string
    public static void clearItems(final String metaGroupId, AppSettings settings) {
        String storedItems = settings.getMetaGroupRowTypes();

        try {
            JSONObject jsonObj = new JSONObject(storedItems);
            // An empty array is put rather than the key removed, so updateItem's getJSONArray
            // still finds an array for this group afterwards.
            jsonObj.put(metaGroupId, new JSONArray());
            settings.setMetaGroupRowTypes(jsonObj.toString());

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            Log.e(TAG, jsonException.getLocalizedMessage());
        }
    }


    private static List<HomeFavoriteItem> wrapItems(final String metaGroupId,
                                                    final List<DeviceCard> items) {
        // Each wrapper gets the card's list position, so positions run 0 to n-1 in list order.
        List<HomeFavoriteItem> favoriteItems = new LinkedList<>();
        for (int i = 0; i < items.size(); i++) {
            DeviceCard card = items.get(i);
            favoriteItems.add(new HomeFavoriteItem(metaGroupId, i, card));
        }
        return favoriteItems;
    }


    public static void updateItem(final String groupKey, int position, final DeviceCard card,
                                  AppSettings settings) {

        // The card is serialized with its group and position before the settings are read.
        final String newItem = new HomeFavoriteItem(groupKey, position, card).toJson();

        String actualItems = settings.getMetaGroupRowTypes();

        try {
            JSONObject jsonObj = new JSONObject(actualItems);
            // getJSONArray throws when the group has no array yet, so updateItem cannot create a
            // group; saveItems or clearItems has to run for it first.
            JSONArray jsonArray = jsonObj.getJSONArray(groupKey);

            // org.json replaces the entry at position, or pads with nulls when position is past
            // the end. For example, position 5 on a 3-entry array leaves nulls at 3 and 4. A
            // negative position throws JSONException.
            jsonArray.put(position, newItem);
            jsonObj.put(groupKey, jsonArray);
            settings.setMetaGroupRowTypes(jsonObj.toString());

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            Log.e(TAG, jsonException.getLocalizedMessage());
        }
    }


    public static void saveItems(final String arrayGroupKey, final List<DeviceCard> items,
                                 AppSettings settings) {

        List<HomeFavoriteItem> arrayToPersist = wrapItems(arrayGroupKey, items);

        String storedItems = settings.getMetaGroupRowTypes();

        try {
            JSONObject jsonObj = new JSONObject(storedItems);
            // A fresh array replaces the group's old one entirely, so earlier entries not in items
            // are dropped.
            JSONArray jsonArray = new JSONArray();

            for (HomeFavoriteItem item : arrayToPersist) {
                // Stored as the item's JSON text, a string entry, which
                // RoomItemParser.parseItemList reads back with getString.
                jsonArray.put(item.toJson());
            }
            jsonObj.put(arrayGroupKey, jsonArray);
            settings.setMetaGroupRowTypes(jsonObj.toString());

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
            Log.e(TAG, jsonException.getLocalizedMessage());
        }
    }


    public static String toJson(final DeviceCard item) {

        try {
            JSONObject jsonObj = new JSONObject();

            // item attributes used for every device type
            jsonObj.put("type", item.getType().name());
            // metaGroupId is filled from getName() and name from getDescription(). parseItem
            // passes these keys to the card constructors' metaGroupId and name arguments, so a
            // round trip keeps those values only if the getters return them.
            jsonObj.put("metaGroupId", item.getName());
            jsonObj.put("index", item.getIndex());
            jsonObj.put("name", item.getDescription());

            // add additional device type dependent attributes
            switch (item.getType()) {
                // Channel-based types store deviceId and channelIndex, which parseItem turns back
                // into a ChannelIdentifier.
                case DEVICE_SHUTTER_LEVEL_CONTROL:
                case DEVICE_SLATS_LEVEL_CONTROL:
                case DEVICE_SWITCHING_CONTROL:
                case DEVICE_DIMMING_CONTROL:
                case DEVICE_SET_POINT_CONTROL:
                case DEVICE_WEATHER_STATUS:
                case DEVICE_WEATHER_LIGHT_STATUS:
                case LIGHT_CONTROL:
                case SHADOW_CONTROL:
                case DEVICE_GARAGE_DOOR_CONTROL:
                case DEVICE_GARAGE_DOOR_VENTILATION_CONTROL:
                case DEVICE_DOOR_LOCK_CONTROL:
                case DEVICE_DOOR_LOCK_OPEN_CONTROL:
                case DEVICE_CARBON_DIOXIDE_STATUS:
                case DEVICE_TEMPERATURE_SENSOR_2_EXTERNAL_STATUS:
                case DEVICE_PARTICULATE_MATTER_SENSOR_STATUS:
                case DEVICE_ENERGY_COUNTER_STATUS:
                case DEVICE_GARAGE_DOOR_TOGGLE_CONTROL:
                    // classes that store channel references as channel identifier
                    ChannelIdentifier channel = item.getChannel();
                    jsonObj.put("deviceId", channel.getDeviceId());
                    jsonObj.put("channelIndex", channel.getChannelIndex());
                    break;
                case INDOOR_CLIMATE_STATUS_SIMPLE:
                case INDOOR_CLIMATE_STATUS_EXTENDED:
                case CLIMATE_CONTROL:
                case WEATHER_STATUS:
                case SECURITY_STATUS:
                case SAFETY_STATUS:
                    // classes that reference a group ID
                    jsonObj.put("groupId", ((DeviceCardWithExtra) item).getExtraText());
                    break;
                // Other types, such as EMPTY, carry only the four common keys.
                default:
                    break;
            }

            return jsonObj.toString();
        } catch (JSONException | NullPointerException e) {
            // return an empty JSON object in case of an error
            e.getMessage();
            // A null channel or type, for example, lands here. The resulting "{}" lacks type, so
            // parseItem turns it into null.
            return new JSONObject().toString();
        }
    }
}
