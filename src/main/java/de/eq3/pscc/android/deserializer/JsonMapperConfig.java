/*
 * Builds one process-wide Jackson ObjectMapper that picks concrete model classes for the app's
 * polymorphic JSON types. A static initializer registers one custom deserializer for each abstract
 * base type, plus a key deserializer for channel identifiers. It then relaxes the handling of
 * unknown properties and unknown enum values and publishes the mapper through a public constant.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;

import de.eq3.cbcs.platform.api.dto.model.internallink.AbstractInternalLinkConfiguration;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.homes.AbstractFunctionalHome;
import de.eq3.pscc.android.data.model.journal.BaseJournalEntry;
import de.eq3.pscc.android.data.model.journal.BaseSecurityJournalEntry;
import de.eq3.pscc.android.data.model.profile.AbstractProfile;
import de.eq3.pscc.android.data.model.push_notifications.PushNotification;
import de.eq3.pscc.android.data.model.rule.AbstractRule;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.description.AbstractRuleValueDescription;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

public class JsonMapperConfig {
    /**
     * Assigned once, when the class is initialised; every deserializer registered below is reached
     * through this instance.
     */
    public static final ObjectMapper mapper;

    static {
        // Set up through a local variable, so the final field is assigned only after the mapper is
        // fully configured.
        final ObjectMapper mapper1 = new ObjectMapper();

        // Each registration is keyed on the exact abstract class. The concrete subclasses that the
        // custom deserializers bind to therefore go through Jackson's default bean
        // deserialization.
        SimpleModule module = new SimpleModule();

        // Custom deserializers for polymorphic model types
        module.addDeserializer(Group.class, new GroupDeserializer());
        module.addDeserializer(AbstractProfile.class, new ProfileDeserializer());
        module.addDeserializer(BasePushEvent.class, new PushEventDeserializer());
        module.addDeserializer(PushNotification.class, new PushNotificationDeserializer());
        module.addDeserializer(BaseSecurityJournalEntry.class, new SecurityJournalEntryDeserializer());
        module.addDeserializer(BaseJournalEntry.class, new JournalEntryDeserializer());
        module.addDeserializer(AbstractFunctionalHome.class, new AbstractFunctionalHomeDeserializer());
        module.addDeserializer(FunctionalChannel.class, new FunctionalChannelDeserializer());
        module.addDeserializer(BaseSensorSpecificParameter.class, new SensorParameterDeserializer());
        module.addDeserializer(AbstractRule.class, new RuleDeserializer());
        module.addDeserializer(AbstractRuleItem.class, new RuleItemDeserializer());
        module.addDeserializer(AbstractRuleActionItem.class, new ActionItemDeserializer());
        module.addDeserializer(AbstractRuleConditionItem.class, new ConditionItemDeserializer());
        module.addDeserializer(AbstractRuleValueDescription.class, new ValueDescriptionDeserializer());
        module.addDeserializer(ErrorResponse.class, new ErrorResponseDeserializer());
        module.addDeserializer(AbstractClient.class, new ClientDeserializer());
        // Applies to Map keys typed as ChannelIdentifier, not to values.
        module.addKeyDeserializer(ChannelIdentifier.class, new ChannelIdentifierKeyDeserializer());
        module.addDeserializer(AbstractInternalLinkConfiguration.class, new InternalLinkDeserializer());

        // JSON fields with no matching property on a model class are skipped instead of failing
        // the whole read.
        mapper1.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        // Unknown enum names in bound fields become null. This does not affect the explicit
        // valueOf calls inside the custom deserializers, which still throw and are caught there.
        mapper1.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        // Once registered, the module's deserializers take precedence over default handling for
        // the listed types.
        mapper1.registerModule(module);
        mapper = mapper1;
    }
}
