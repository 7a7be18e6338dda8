/*
 * Turns one JSON object into the concrete rule condition item named by its valueType field.
 * deserialize reads the object into a tree, conditionItemClass maps the discriminator to a
 * subclass, and the tree is then bound to that subclass. Any exception on the way is swallowed, so
 * the caller receives null.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AstroPeriodRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.BooleanRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.CronEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DoubleRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.DurationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.IntegerRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.WeekdayRuleConditionItem;

import java.io.IOException;

/**
 * Custom deserializer for transforming JSON to an {@link AbstractRuleConditionItem} subclass
 */
final class ConditionItemDeserializer extends JsonDeserializer<AbstractRuleConditionItem> {
    @Override
    public AbstractRuleConditionItem deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        AbstractRuleConditionItem ruleConditionItem = null;

        try {
            // Reading the object into a tree lets the valueType field be checked before binding,
            // because the streaming parser only moves forward.
            JsonNode node = p.getCodec().readTree(p);

            // A missing valueType field throws a NullPointerException on asText, and an unlisted
            // name makes valueOf throw IllegalArgumentException; the catch turns both into a null
            // item.
            ValueType valueType = ValueType.valueOf(node.get("valueType").asText());
            // Binding targets the concrete subclass, while the custom registration in
            // JsonMapperConfig is keyed on the abstract type, so this call uses Jackson's regular
            // bean deserializer instead of re-entering this method.
            ruleConditionItem = p.getCodec().treeToValue(node, conditionItemClass(valueType));
        } catch (Exception e) {
            // unknown or malformed entries yield null
        }

        return ruleConditionItem;
    }

    /**
     * Returns the {@link AbstractRuleConditionItem} subclass which corresponds to the given {@link ValueType}
     */
    private Class<? extends AbstractRuleConditionItem> conditionItemClass(final ValueType valueType) {
        // Covers the time-based kinds WEEKDAY, ASTRO_EVENT, ASTRO_PERIOD and CRON_EVENT as well as
        // the plain value kinds. For example, valueType DOUBLE_PERCENT resolves to
        // DoubleRuleConditionItem, the same class as DOUBLE.
        switch (valueType) {
            case BOOLEAN:
                return BooleanRuleConditionItem.class;
            case INTEGER:
                return IntegerRuleConditionItem.class;
            case DOUBLE:
            case DOUBLE_PERCENT:
                return DoubleRuleConditionItem.class;
            case DURATION:
                return DurationRuleConditionItem.class;
            case ENUMERATION:
                return EnumerationRuleConditionItem.class;
            case WEEKDAY:
                return WeekdayRuleConditionItem.class;
            case ASTRO_EVENT:
                return AstroEventRuleConditionItem.class;
            case ASTRO_PERIOD:
                return AstroPeriodRuleConditionItem.class;
            case CRON_EVENT:
                return CronEventRuleConditionItem.class;
            // Any other ValueType constant throws here, and deserialize catches that and returns
            // null.
            default:
                throw new IllegalArgumentException();
        }
    }
}
