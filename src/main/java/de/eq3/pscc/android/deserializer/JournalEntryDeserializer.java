/*
 * Turns one journal JSON object into a BaseJournalEntry subtype chosen from its "eventType" text.
 * The object is read into a tree, the event type is mapped to a class, and the tree is bound to
 * that class. Only ACTIVATION_CHANGED and SILENCE_CHANGED get the zone-values class; every other
 * listed event shares JournalEntry. Failures are logged as warnings under the tag "JACKSON" and
 * produce null.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.journal.JournalEventType;
import de.eq3.pscc.android.data.model.journal.BaseJournalEntry;
import de.eq3.pscc.android.data.model.journal.JournalEntry;
import de.eq3.pscc.android.data.model.journal.JournalEntryWithZoneValues;

import java.io.IOException;

final class JournalEntryDeserializer extends JsonDeserializer<BaseJournalEntry> {

    /**
     * The switch has no default. Any JournalEventType not listed falls out of the switch to the
     * throw below, so a new event type is rejected until it gets a case here.
     */
    private Class<? extends BaseJournalEntry> classForJournalEventType(JournalEventType journalEventType) {
        // Fall-through groups: the first two constants bind to JournalEntryWithZoneValues. Every
        // constant from SENSOR_EVENT down to OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT binds to
        // JournalEntry.
        switch (journalEventType) {
            case ACTIVATION_CHANGED:
            case SILENCE_CHANGED:
                return JournalEntryWithZoneValues.class;
            case SENSOR_EVENT:
            case SABOTAGE:
            case ACCESS_POINT_CONNECTED:
            case ACCESS_POINT_DISCONNECTED:
            case WATER_DETECTION_EVENT:
            case OFFLINE_WATER_DETECTION_EVENT:
            case SMOKE_ALARM:
            case EXTERNAL_TRIGGERED:
            case OFFLINE_ALARM:
            case MOISTURE_DETECTION_EVENT:
            case MAINS_FAILURE_EVENT:
            case GLASS_BREAKAGE_DETECTION_EVENT:
            case LOCK_STATE_LOCKED:
            case CLIENT_ADDED:
            case CLIENT_REMOVED:
            case LOCK_COMMAND_LOCK:
            case LOCK_COMMAND_OPEN:
            case LOCK_COMMAND_UNLOCK:
            case LOCK_STATE_UNLOCKED:
            case LOCK_COMMAND_INVALID_AUTHORIZATION_PIN:
            case LOCK_COMMAND_INVALID_AUTHORIZATION_TIME:
            case LOCK_COMMAND_INVALID_AUTHORIZATION_ORIGIN:
            case GARAGE_DOOR_STATE_CLOSED:
            case GARAGE_DOOR_STATE_VENTILATION_POSITION:
            case GARAGE_DOOR_STATE_OPEN:
            case GARAGE_DOOR_COMMAND_AUTOMATION:
            case GARAGE_DOOR_COMMAND_CLIENT:
            case DEVICE_ADDED:
            case DEVICE_REMOVED:
            case VACATION_MODE_ACTIVATED:
            case VACATION_MODE_DEACTIVATED:
            case ECO_MODE_ACTIVATED:
            case OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT:
                return JournalEntry.class;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public BaseJournalEntry deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        try {
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            // Needs the exact constant name; for example "SMOKE_ALARM" gives JournalEntry. A
            // missing "eventType" field makes asText throw NullPointerException, which the catch
            // below handles.
            JournalEventType type = JournalEventType.valueOf(node.get("eventType").asText());
            Class<? extends BaseJournalEntry> instance_type = classForJournalEventType(type);
            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            // Passing the exception to the log keeps its stack trace, and execution then continues
            // to the null return.
            Log.w("JACKSON", "CustomSecurityJournalEntryDeserializer parse error.", e);
        }
        // Reached only after a caught failure, since the try returns directly on success.
        return null;
    }
}
