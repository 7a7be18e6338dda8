/*
 * Turns one JSON object into the matching concrete Group subclass, chosen by the object's "type"
 * text. deserialize reads the object into a tree and converts "type" into a GroupType constant. It
 * then asks classForGroupType for the target class and has the parser's codec bind the same tree
 * to that class. No state is kept between calls. Any failure on that path returns null instead of
 * throwing, from malformed input to a type with no mapped class.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.groups.GroupType;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.AccessAuthorizationProfileGroup;
import de.eq3.pscc.android.data.model.groups.AccessControlGroup;
import de.eq3.pscc.android.data.model.groups.AlarmSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.AutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.groups.EnvironmentGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedGarageDoorGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedNotificationGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedShutterGroup;
import de.eq3.pscc.android.data.model.groups.ExtendedLinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatDemandRuleWithLeadGroup;
import de.eq3.pscc.android.data.model.groups.HeatingChangeoverGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandBoilerGroup;
import de.eq3.pscc.android.data.model.groups.HeatingCoolingDemandPumpGroup;
import de.eq3.pscc.android.data.model.groups.HeatingDehumidifierGroup;
import de.eq3.pscc.android.data.model.groups.HeatingExternalClockGroup;
import de.eq3.pscc.android.data.model.groups.HeatingFailureAlertRuleGroup;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.groups.HeatingHumidityLimiterGroup;
import de.eq3.pscc.android.data.model.groups.HeatingTemperatureLimiterGroup;
import de.eq3.pscc.android.data.model.groups.HotWaterGroup;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.data.model.groups.InboxGroup;
import de.eq3.pscc.android.data.model.groups.LinkedRainProtectionGroup;
import de.eq3.pscc.android.data.model.groups.LinkedSwitchingGroup;
import de.eq3.pscc.android.data.model.groups.LockOutProtectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.LockProfileGroup;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.data.model.groups.NoHeatDemandRuleGroup;
import de.eq3.pscc.android.data.model.groups.OpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.data.model.groups.OverHeatProtectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.SecurityGroup;
import de.eq3.pscc.android.data.model.groups.SecurityZone;
import de.eq3.pscc.android.data.model.groups.ShutterProfileGroup;
import de.eq3.pscc.android.data.model.groups.ShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.SmokeAlarmDetectionRuleGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingGroup;
import de.eq3.pscc.android.data.model.groups.SwitchingProfileGroup;

import java.io.IOException;

/**
 * Holds no fields, so one instance can serve any number of calls.
 */
final class GroupDeserializer extends JsonDeserializer<Group> {

    /**
     * Maps each handled GroupType to the class that will hold its data. Two constants,
     * ALARM_SWITCHING and SECURITY_BACKUP_ALARM_SWITCHING, share AlarmSwitchingGroup. A GroupType
     * constant with no case here reaches the default branch. Adding a group type therefore means
     * adding a case here, or every object of that type comes back from deserialize as null.
     */
    private Class<? extends Group> classForGroupType(GroupType type) {
        switch (type) {
            case SWITCHING:
                return SwitchingGroup.class;
            case HEATING:
                return HeatingGroup.class;
            case HOT_WATER:
                return HotWaterGroup.class;
            case ENVIRONMENT:
                return EnvironmentGroup.class;
            case META:
                return MetaGroup.class;
            case INBOX:
                return InboxGroup.class;
            case SECURITY:
                return SecurityGroup.class;
            case SECURITY_ZONE:
                return SecurityZone.class;
            case LINKED_SWITCHING:
                return LinkedSwitchingGroup.class;
            case EXTENDED_LINKED_SWITCHING:
                return ExtendedLinkedSwitchingGroup.class;
            // Fall-through: both types bind to the same class, so the Java class of the result
            // alone does not show which of the two the JSON named.
            case ALARM_SWITCHING:
            case SECURITY_BACKUP_ALARM_SWITCHING:
                return AlarmSwitchingGroup.class;
            case LINKED_RAIN_PROTECTION:
                return LinkedRainProtectionGroup.class;
            case EXTENDED_LINKED_SHUTTER:
                return ExtendedLinkedShutterGroup.class;
            case SWITCHING_PROFILE:
                return SwitchingProfileGroup.class;
            case LOCK_OUT_PROTECTION_RULE:
                return LockOutProtectionRuleGroup.class;
            case SMOKE_ALARM_DETECTION_RULE:
                return SmokeAlarmDetectionRuleGroup.class;
            case SHUTTER_PROFILE:
                return ShutterProfileGroup.class;
            case SHUTTER_WIND_PROTECTION_RULE:
                return ShutterWindProtectionRuleGroup.class;
            case OVER_HEAT_PROTECTION_RULE:
                return OverHeatProtectionRuleGroup.class;
            case HEATING_CHANGEOVER:
                return HeatingChangeoverGroup.class;
            case HEATING_DEHUMIDIFIER:
                return HeatingDehumidifierGroup.class;
            case HEATING_TEMPERATURE_LIMITER:
                return HeatingTemperatureLimiterGroup.class;
            case HEATING_HUMIDITY_LIMITER:
                return HeatingHumidityLimiterGroup.class;
            case HEATING_COOLING_DEMAND_BOILER:
                return HeatingCoolingDemandBoilerGroup.class;
            case HEATING_COOLING_DEMAND_PUMP:
                return HeatingCoolingDemandPumpGroup.class;
            case HEATING_EXTERNAL_CLOCK:
                return HeatingExternalClockGroup.class;
            case HEAT_DEMAND_RULE:
                return HeatDemandRuleGroup.class;
            case HEAT_DEMAND_RULE_WITH_LEAD_ROOM:
                return HeatDemandRuleWithLeadGroup.class;
            case NO_HEAT_DEMAND_RULE:
                return NoHeatDemandRuleGroup.class;
            case HUMIDITY_WARNING_RULE_GROUP:
                return HumidityWarningRuleGroup.class;
            case HEATING_FAILURE_ALERT_RULE_GROUP:
                return HeatingFailureAlertRuleGroup.class;
            case EXTENDED_LINKED_NOTIFICATION:
                return ExtendedLinkedNotificationGroup.class;
            case ACCESS_CONTROL:
                return AccessControlGroup.class;
            case LOCK_PROFILE:
                return LockProfileGroup.class;
            case ACCESS_AUTHORIZATION_PROFILE:
                return AccessAuthorizationProfileGroup.class;
            case AUTO_RELOCK_PROFILE:
                return AutoRelockProfileGroup.class;
            case EXTENDED_LINKED_GARAGE_DOOR:
                return ExtendedLinkedGarageDoorGroup.class;
            case OPEN_DOOR_NOTIFICATION_RULE_GROUP:
                return OpenDoorNotificationRuleGroup.class;

            // The exception carries no message, and deserialize catches it and returns null, so an
            // unmapped type produces neither an exception nor a log entry.
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public Group deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException {
        // The catch covers Exception, not only IOException. A missing field, a bad enum name and a
        // binding error all become a null Group. The declared IOException is never thrown out of
        // this body.
        try {
            // The whole object is read into a tree first because the parser only moves forward.
            // Once "type" had been read from the stream, the object could not be read again. The
            // tree can be inspected and then bound in full.
            JsonNode node = jsonParser.getCodec().readTree(jsonParser);
            // valueOf needs the exact constant name, case included: "HEATING" works, while
            // "heating" throws IllegalArgumentException. If "type" is absent, get returns null and
            // asText throws NullPointerException. A numeric value such as 3 becomes the text "3",
            // which also fails valueOf. All of these paths end in the catch.
            GroupType type = GroupType.valueOf(node.get("type").asText());
            Class<? extends Group> instance_type = classForGroupType(type);
            // The same tree, including its "type" field, is bound to the chosen class; for example
            // {"type":"SECURITY_ZONE",...} becomes a SecurityZone returned as a Group.
            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            // Callers receive null for any unreadable or unmapped group and have to check for it.
            return null;
        }
    }
}
