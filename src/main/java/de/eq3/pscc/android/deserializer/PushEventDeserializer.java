/*
 * Turns one push-event JSON object into the concrete BasePushEvent subclass named by its
 * "pushEventType" text. deserialize reads the object into a tree and converts that text to a
 * PushEventType constant. It gets the class from classForPushEventType and binds the tree to it.
 * Each handled type has its own class. Any failure is logged as a warning under the tag "JACKSON"
 * and turns into a null result.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.pscc.android.data.push.event.BasePushEvent;
import de.eq3.pscc.android.data.push.event.client.ClientAddedEvent;
import de.eq3.pscc.android.data.push.event.client.ClientChangedEvent;
import de.eq3.pscc.android.data.push.event.client.ClientRemovedEvent;
import de.eq3.pscc.android.data.push.event.device.DeviceAddedEvent;
import de.eq3.pscc.android.data.push.event.device.DeviceChangedEvent;
import de.eq3.pscc.android.data.push.event.device.DeviceChannelEvent;
import de.eq3.pscc.android.data.push.event.device.DeviceRemovedEvent;
import de.eq3.pscc.android.data.push.event.group.GroupAddedEvent;
import de.eq3.pscc.android.data.push.event.group.GroupChangedEvent;
import de.eq3.pscc.android.data.push.event.group.GroupRemovedEvent;
import de.eq3.pscc.android.data.push.event.home.HomeChangedEvent;
import de.eq3.pscc.android.data.push.event.misc.ConfigReportGeneratedEvent;
import de.eq3.pscc.android.data.push.event.misc.InclusionRequestedEvent;
import de.eq3.pscc.android.data.push.event.misc.SecurityJournalChangedEvent;

import java.io.IOException;

final class PushEventDeserializer extends JsonDeserializer<BasePushEvent> {

    /**
     * No default branch: a PushEventType without a case reaches the throw after the switch, which
     * deserialize catches, logs and turns into null. A new event type needs a case here before it
     * can come back as an object.
     */
    private Class<? extends BasePushEvent> classForPushEventType(PushEventType pushEventType) {

        switch (pushEventType) {
            case CLIENT_ADDED:
                return ClientAddedEvent.class;
            case CLIENT_REMOVED:
                return ClientRemovedEvent.class;
            case CLIENT_CHANGED:
                return ClientChangedEvent.class;
            case DEVICE_ADDED:
                return DeviceAddedEvent.class;
            case DEVICE_REMOVED:
                return DeviceRemovedEvent.class;
            case DEVICE_CHANGED:
                return DeviceChangedEvent.class;
            case GROUP_ADDED:
                return GroupAddedEvent.class;
            case GROUP_CHANGED:
                return GroupChangedEvent.class;
            case GROUP_REMOVED:
                return GroupRemovedEvent.class;
            case HOME_CHANGED:
                return HomeChangedEvent.class;
            case SECURITY_JOURNAL_CHANGED:
                return SecurityJournalChangedEvent.class;
            case INCLUSION_REQUESTED:
                return InclusionRequestedEvent.class;
            case DEVICE_CHANNEL_EVENT:
                return DeviceChannelEvent.class;
            case CONFIG_REPORT_GENERATED:
                return ConfigReportGeneratedEvent.class;

        }
        throw new IllegalArgumentException();
    }

    @Override
    public BasePushEvent deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        try {
            // Read as a tree because the type field must be read before the target class is known,
            // and the forward-only parser cannot rewind to the start of the object.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            // Needs the exact, case-sensitive constant name: "DEVICE_CHANGED" gives a
            // DeviceChangedEvent. "device_changed" or a missing field throws and lands in the
            // catch.
            PushEventType type = PushEventType.valueOf(node.get("pushEventType").asText());
            Class<? extends BasePushEvent> instance_type = classForPushEventType(type);
            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            // Passing the exception to the log keeps its stack trace, and the method then falls
            // through to return null.
            Log.w("JACKSON", "CustomPushEventDeserializer parse error.", e);
        }
        return null;
    }
}
