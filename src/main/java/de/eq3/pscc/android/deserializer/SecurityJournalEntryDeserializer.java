/*
 * Turns one JSON object into a security journal entry, choosing the subclass from its eventType
 * field. The object is read into a tree, journalEntryClass maps the event type to one of two
 * classes, and the tree is bound to that class. On any exception a warning is logged and null is
 * returned.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.journal.SecurityJournalEventType;
import de.eq3.pscc.android.data.model.journal.BaseSecurityJournalEntry;
import de.eq3.pscc.android.data.model.journal.SecurityJournalEntry;
import de.eq3.pscc.android.data.model.journal.SecurityJournalEntryWithZoneValues;

import java.io.IOException;

final class SecurityJournalEntryDeserializer extends JsonDeserializer<BaseSecurityJournalEntry> {
    @Override
    public BaseSecurityJournalEntry deserialize(final JsonParser jp, final DeserializationContext ctxt)
            throws IOException {
        BaseSecurityJournalEntry securityJournalEntry = null;

        try {
            JsonNode node = jp.getCodec().readTree(jp);

            // A missing eventType field or a name outside SecurityJournalEventType throws here and
            // is logged below.
            SecurityJournalEventType eventType = SecurityJournalEventType.valueOf(node.get("eventType").asText());
            securityJournalEntry = jp.getCodec().treeToValue(node, journalEntryClass(eventType));
        } catch (Exception e) {
            // The exception is passed to the log so its cause stays visible, while the caller
            // still receives null.
            Log.w("JACKSON", "CustomSecurityJournalEntryDeserializer parse error.", e);
        }

        return securityJournalEntry;
    }

    /**
     * Activation and silence changes use the class that carries zone values. Thirteen other listed
     * event types use the plain entry class, and any remaining constant throws, which ends in a
     * logged null.
     */
    private Class<? extends BaseSecurityJournalEntry> journalEntryClass(final SecurityJournalEventType eventType) {
        switch (eventType) {
            case ACTIVATION_CHANGED:
            case SILENCE_CHANGED:
                return SecurityJournalEntryWithZoneValues.class;
            case SABOTAGE:
            case EXTERNAL_TRIGGERED:
            case ACCESS_POINT_CONNECTED:
            case ACCESS_POINT_DISCONNECTED:
            case MAINS_FAILURE_EVENT:
            case OFFLINE_ALARM:
            case MOISTURE_DETECTION_EVENT:
            case WATER_DETECTION_EVENT:
            case SMOKE_ALARM:
            case SENSOR_EVENT:
            case OFFLINE_WATER_DETECTION_EVENT:
            case GLASS_BREAKAGE_DETECTION_EVENT:
            case OFFLINE_GLASS_BREAKAGE_DETECTION_EVENT:
                return SecurityJournalEntry.class;
            default:
                throw new IllegalArgumentException();
        }
    }
}
