/*
 * Turns one JSON object into the concrete rule value description named by its valueType field.
 * deserialize reads the object into a tree, valueDescriptionClass chooses the subclass for that
 * discriminator, and the tree is bound to it. Every exception is swallowed, so a bad or
 * unsupported entry comes back as null instead of aborting the surrounding read.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType;
import de.eq3.pscc.android.data.model.rule.value.description.AbstractRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.AstroEventRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.AstroPeriodRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.BooleanRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.CronEventRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.DoubleRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.DurationRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.EnumerationRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.IntegerRuleValueDescription;
import de.eq3.pscc.android.data.model.rule.value.description.WeekdayRuleValueDescription;

import java.io.IOException;

/**
 * Custom deserializer for transforming JSON to an {@link AbstractRuleValueDescription} subclass
 */
final class ValueDescriptionDeserializer extends JsonDeserializer<AbstractRuleValueDescription> {
    @Override
    public AbstractRuleValueDescription deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        AbstractRuleValueDescription valueDescription = null;

        try {
            // The tree lets the discriminator be read and the same content be bound a second time,
            // which the forward-only parser could not do.
            JsonNode node = p.getCodec().readTree(p);

            // A missing valueType field makes asText fail on null, and an unknown name makes
            // valueOf throw; both are caught below.
            ValueType valueType = ValueType.valueOf(node.get("valueType").asText());
            // The target is the concrete subclass, so Jackson's default bean deserializer handles
            // it, not this method, whose registration is keyed on the abstract type.
            valueDescription = p.getCodec().treeToValue(node, valueDescriptionClass(valueType));
        } catch (Exception e) {
            // unknown or malformed entries yield null
        }

        return valueDescription;
    }

    /**
     * Returns the {@link AbstractRuleValueDescription} subclass which corresponds to the given {@link ValueType}
     */
    private Class<? extends AbstractRuleValueDescription> valueDescriptionClass(final ValueType valueType) {
        // Nine ValueType constants map to eight classes, because DOUBLE and DOUBLE_PERCENT share
        // DoubleRuleValueDescription. For example, valueType ASTRO_PERIOD resolves to
        // AstroPeriodRuleValueDescription.
        switch (valueType) {
            case BOOLEAN:
                return BooleanRuleValueDescription.class;
            case INTEGER:
                return IntegerRuleValueDescription.class;
            case DOUBLE:
            case DOUBLE_PERCENT:
                return DoubleRuleValueDescription.class;
            case DURATION:
                return DurationRuleValueDescription.class;
            case ENUMERATION:
                return EnumerationRuleValueDescription.class;
            case WEEKDAY:
                return WeekdayRuleValueDescription.class;
            case ASTRO_EVENT:
                return AstroEventRuleValueDescription.class;
            case ASTRO_PERIOD:
                return AstroPeriodRuleValueDescription.class;
            case CRON_EVENT:
                return CronEventRuleValueDescription.class;
            // Any other constant throws, and deserialize reports that as null.
            default:
                throw new IllegalArgumentException();
        }
    }

}
