/*
 * Turns one JSON object into the concrete rule action item named by its valueType field.
 * deserialize reads the object into a tree, reads that discriminator, asks actionItemClass for the
 * matching subclass and binds the tree to it. Any exception along the way, such as a missing
 * field, an unknown constant or an unsupported type, ends in a null result.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.BooleanRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DoubleRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.DurationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.EnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.IntegerRuleActionItem;

import java.io.IOException;

/**
 * Custom deserializer for transforming JSON to an {@link AbstractRuleActionItem} subclass
 */
final class ActionItemDeserializer extends JsonDeserializer<AbstractRuleActionItem> {
    @Override
    public AbstractRuleActionItem deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        AbstractRuleActionItem ruleActionItem = null;

        try {
            JsonNode node = p.getCodec().readTree(p);

            // A missing valueType field makes asText fail on null, and a name outside ValueType
            // makes valueOf throw; the catch below handles both.
            ValueType valueType = ValueType.valueOf(node.get("valueType").asText());
            ruleActionItem = p.getCodec().treeToValue(node, actionItemClass(valueType));
        } catch (Exception e) {
            // unknown or malformed entries yield null
        }

        return ruleActionItem;
    }

    /**
     * Returns the {@link AbstractRuleActionItem} subclass which corresponds to the given {@link ValueType}
     */
    private Class<? extends AbstractRuleActionItem> actionItemClass(final ValueType valueType) {
        // Only six constants are accepted, and DOUBLE and DOUBLE_PERCENT share one class. A
        // valueType of WEEKDAY or CRON_EVENT reaches default and throws, so deserialize returns
        // null for such an action.
        switch (valueType) {
            case BOOLEAN:
                return BooleanRuleActionItem.class;
            case INTEGER:
                return IntegerRuleActionItem.class;
            case DOUBLE:
            case DOUBLE_PERCENT:
                return DoubleRuleActionItem.class;
            case DURATION:
                return DurationRuleActionItem.class;
            case ENUMERATION:
                return EnumerationRuleActionItem.class;
            default:
                throw new IllegalArgumentException();
        }
    }
}
