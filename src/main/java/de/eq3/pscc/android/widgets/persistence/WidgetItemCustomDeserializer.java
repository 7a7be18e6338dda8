/*
 * Reads a stored widget item as a JSON tree, takes its widgetType text, and converts the same tree
 * into DeviceWidgetItem or GroupWidgetItem according to that type. Any failure is logged and
 * yields null instead of an exception.
 */
package de.eq3.pscc.android.widgets.persistence;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

public class WidgetItemCustomDeserializer extends JsonDeserializer<WidgetItem> {

    /**
     * Every current WidgetType constant has a case, so the final throw is reached only for a
     * constant without a case here; a null type fails earlier with NullPointerException on the
     * switch.
     */
    private Class<? extends WidgetItem> getWidgetItemSubclass(WidgetType widgetType) {
        switch (widgetType) {
            case DOOR_LOCK_CHANNEL:
            case SINGLE_DIMMING_CHANNEL:
            case SINGLE_SWITCHING_CHANNEL:
            case SINGLE_PRIMARY_SHADING_CHANNEL:
            case SINGLE_SHUTTER_CHANNEL:
                return DeviceWidgetItem.class;

            case SWITCHING_GROUP:
            case SHADING_GROUP:
                return GroupWidgetItem.class;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public WidgetItem deserialize(final JsonParser p,
                                  final DeserializationContext ctxt) throws IOException, JsonProcessingException {
        try {
            JsonNode root = p.getCodec().readTree(p);
            // A missing "widgetType" property makes root.get return null and asText throw, and an
            // unknown name makes valueOf throw; both end in the catch below.
            WidgetType widgetType = WidgetType.valueOf(root.get("widgetType").asText());
            return p.getCodec().treeToValue(root, getWidgetItemSubclass(widgetType));
        } catch (Exception e) {
            Log.e(WidgetItemCustomDeserializer.class.getName(), "Deserialization error.", e);
        }
        return null;
    }
}
