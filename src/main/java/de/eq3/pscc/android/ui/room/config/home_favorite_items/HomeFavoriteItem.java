/*
 * Pairs a device card with the meta group id and slot index it belongs to, and converts that
 * triple to and from a JSON string. The card is stored as a nested JSON string made by
 * RoomItemWriter and read back through RoomItemParser.
 */
package de.eq3.pscc.android.ui.room.config.home_favorite_items;

import android.util.Log;

import de.eq3.pscc.android.ui.tabbed_home.home.rooms.devices.model.DeviceCard;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemParser;
import de.eq3.pscc.android.ui.tabbed_home.home.rooms.tiles.RoomItemWriter;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFavoriteItem {
    private final String metaGroupId;
    private final int itemIndex;
    private final DeviceCard infoItem;

    public HomeFavoriteItem(String metaGroupId, int itemIndex, DeviceCard infoItem) {
        this.metaGroupId = metaGroupId;
        this.itemIndex = itemIndex;
        this.infoItem = infoItem;
    }

    /**
     * Returns null instead of throwing when the text is not valid JSON, when a key is missing, or
     * when the nested card cannot be parsed.
     */
    public static HomeFavoriteItem fromJson(String jsonString) {
        try {
            final JSONObject object = new JSONObject(jsonString);

            final String metaGroupId = object.getString("metaGroupId");
            final int itemIndex = object.getInt("itemIndex");
            // The card is read as a string field, which matches toJson storing it as a string
            // rather than as a nested object.
            final String infoItemJsonString = object.getString("infoItem");
            final DeviceCard infoItem = RoomItemParser.parseItem(infoItemJsonString);

            if (infoItem == null) return null;

            return new HomeFavoriteItem(metaGroupId, itemIndex, infoItem);
        } catch (JSONException e) {
            Log.e(HomeFavoriteItem.class.getName(), e.getLocalizedMessage());
        }

        return null;
    }

    public DeviceCard getInfoItem() {
        return infoItem;
    }

    public String toJson() {
        final JSONObject object = new JSONObject();

        // A JSONException is only printed, so the returned string can lack the keys that come
        // after the failing put.
        try {
            object.put("metaGroupId", this.metaGroupId);
            object.put("itemIndex", this.itemIndex);
            final String infoItemJson = RoomItemWriter.toJson(this.infoItem);
            object.put("infoItem", infoItemJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }
}
