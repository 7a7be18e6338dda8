/*
 * Turns one JSON object into the concrete rule item named by its type field. The object is read
 * into a tree, ruleItemClass maps the RuleItemType to a subclass, and the tree is bound to that
 * subclass. Any exception, including one for an unsupported type, leaves the result null.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.rule.item.RuleItemType;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.DeviceChannelRuleItem;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.item.SystemFunctionRuleItem;
import de.eq3.pscc.android.data.model.rule.item.TimeRuleItem;

import java.io.IOException;

/**
 * Custom deserializer for transforming JSON to an {@link AbstractRuleItem} subclass
 */
final class RuleItemDeserializer extends JsonDeserializer<AbstractRuleItem> {
    @Override
    public AbstractRuleItem deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        AbstractRuleItem ruleItem = null;

        try {
            JsonNode node = p.getCodec().readTree(p);

            // A missing type field and a name that is not a RuleItemType constant both throw here;
            // the catch below turns either into null.
            RuleItemType ruleItemType = RuleItemType.valueOf(node.get("type").asText());
            ruleItem = p.getCodec().treeToValue(node, ruleItemClass(ruleItemType));
        } catch (Exception e) {
            // unknown or malformed entries yield null
        }

        return ruleItem;
    }

    /**
     * Returns the {@link AbstractRuleItem} subclass which corresponds to the given {@link RuleItemType}
     */
    private Class<? extends AbstractRuleItem> ruleItemClass(final RuleItemType ruleItemType) {
        // Both device channel kinds share one class, so FUNCTIONAL_DEVICE_CHANNEL and
        // PHYSICAL_DEVICE_CHANNEL items both arrive as DeviceChannelRuleItem.
        switch (ruleItemType) {
            case FUNCTIONAL_DEVICE_CHANNEL:
            case PHYSICAL_DEVICE_CHANNEL:
                return DeviceChannelRuleItem.class;
            case TIME:
                return TimeRuleItem.class;
            case FUNCTIONAL_GROUP:
                return FunctionalGroupRuleItem.class;
            case SYSTEM_FUNCTION:
                return SystemFunctionRuleItem.class;
            // Other constants throw, and deserialize turns that into null.
            default:
                throw new IllegalArgumentException();
        }
    }
}
