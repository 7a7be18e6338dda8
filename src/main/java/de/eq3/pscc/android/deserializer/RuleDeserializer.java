package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.rule.RuleKind;
import de.eq3.pscc.android.data.model.rule.AbstractRule;
import de.eq3.pscc.android.data.model.rule.SimpleRule;

import java.io.IOException;

/**
 * Custom deserializer for transforming JSON to an {@link AbstractRule} subclass
 */
final class RuleDeserializer extends JsonDeserializer<AbstractRule> {
    /**
     * Chooses the subclass from the "type" field. A missing field, an unknown RuleKind name or a
     * failed binding all return null.
     */
    @Override
    public AbstractRule deserialize(final JsonParser p, final DeserializationContext ctxt) throws IOException {
        AbstractRule rule = null;

        try {
            JsonNode node = p.getCodec().readTree(p);

            RuleKind ruleKind = RuleKind.valueOf(node.get("type").asText());
            rule = p.getCodec().treeToValue(node, ruleClass(ruleKind));
        } catch (Exception e) {
            // unknown or malformed entries yield null
        }

        return rule;
    }

    /**
     * Returns the {@link AbstractRule} subclass which corresponds to the given {@link RuleKind}
     */
    private Class<? extends AbstractRule> ruleClass(final RuleKind ruleKind) {
        // Only SIMPLE rules are supported. Every other RuleKind throws and so deserializes to
        // null.
        switch (ruleKind) {
            case SIMPLE:
                return SimpleRule.class;
            default:
                throw new IllegalArgumentException();
        }
    }
}
