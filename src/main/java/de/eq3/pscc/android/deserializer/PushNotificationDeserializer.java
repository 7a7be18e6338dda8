/*
 * Turns one push-notification JSON object into the concrete PushNotification subclass named by its
 * "notificationType" text. Like the other deserializers in this package, it reads the object into
 * a tree, maps the type to a class and binds the tree to that class. Every failure returns null
 * without logging: unreadable JSON, a missing or unknown type, or a binding error.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.push.notification.NotificationType;
import de.eq3.pscc.android.data.model.push_notifications.AccessPointUpdatePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.AccessViolationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.AutomationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.ClientAddedPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.GenericTextPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.HeatingAlertFailurePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.HumidityWarningPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.IntrusionAlarmPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.JamDetectionPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.LowBatPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.MaintenancePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.OpenDoorNotificationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.PushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SafetyAlarmPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SecurityActivationNotPossiblePushNotification;
import de.eq3.pscc.android.data.model.push_notifications.SecurityZoneActivationPushNotification;
import de.eq3.pscc.android.data.model.push_notifications.ThrottledPushNotification;

import java.io.IOException;

/**
 * Not declared final, so classes in the same package can extend it and override deserialize.
 */
class PushNotificationDeserializer extends JsonDeserializer<PushNotification> {

    /**
     * Each handled type maps to one class, sometimes under a different name. SECURITY_ACTIVATION
     * maps to SecurityZoneActivationPushNotification, LOW_BATTERY to LowBatPushNotification and
     * HEATING_FAILURE_ALERT to HeatingAlertFailurePushNotification. There is no default, so any
     * other NotificationType reaches the throw below.
     */
    private Class<? extends PushNotification> classForPushNotificationType(NotificationType type) {
        switch (type) {

            case LOW_BATTERY:
                return LowBatPushNotification.class;
            case CLIENT_ADDED:
                return ClientAddedPushNotification.class;
            case MAINTENANCE:
                return MaintenancePushNotification.class;
            case SAFETY_ALARM:
                return SafetyAlarmPushNotification.class;
            case SECURITY_ACTIVATION:
                return SecurityZoneActivationPushNotification.class;
            case AUTOMATION:
                return AutomationPushNotification.class;
            case SECURITY_ACTIVATION_NOT_POSSIBLE:
                return SecurityActivationNotPossiblePushNotification.class;
            case GENERIC_TEXT:
                return GenericTextPushNotification.class;
            case INTRUSION_ALARM:
                return IntrusionAlarmPushNotification.class;
            case JAM_DETECTION:
                return JamDetectionPushNotification.class;
            case ACCESS_VIOLATION:
                return AccessViolationPushNotification.class;
            case ACCESS_POINT_UPDATE:
                return AccessPointUpdatePushNotification.class;
            case HUMIDITY_WARNING:
                return HumidityWarningPushNotification.class;
            case HEATING_FAILURE_ALERT:
                return HeatingAlertFailurePushNotification.class;
            case OPEN_DOOR_NOTIFICATION:
                return OpenDoorNotificationPushNotification.class;
            case THROTTLED:
                return ThrottledPushNotification.class;

        }
        // Thrown for types the switch does not handle. deserialize catches it, so such a
        // notification becomes null with no error reported.
        throw new IllegalArgumentException();
    }

    @Override
    public PushNotification deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        try {
            // The whole object is read into a tree so the type can be read first and the complete
            // tree bound afterwards.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            // For example {"notificationType":"THROTTLED",...} gives NotificationType.THROTTLED
            // and then a ThrottledPushNotification. Text that is not an exact constant name makes
            // valueOf throw IllegalArgumentException.
            NotificationType type = NotificationType.valueOf(node.get("notificationType").asText());
            Class<? extends PushNotification> instance_type = classForPushNotificationType(type);
            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            // Unlike the push-event and journal deserializers, nothing is logged here, so a
            // dropped notification leaves no record.
            return null;
        }
    }
}
