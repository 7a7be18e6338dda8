/*
 * Turns one JSON object into the concrete internal-link configuration class named by its
 * "internalLinkConfigurationType" text. It reads the object into a tree, maps the type to a class
 * and binds the tree to that class. Failures inside the try become null. Errors while reading the
 * tree or fetching the type field are not caught and reach the caller.
 */
package de.eq3.pscc.android.deserializer;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;
import de.eq3.cbcs.platform.api.dto.model.internallink.AbstractInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputShadingInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputShutterInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.DoubleInputSwitchInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.SingleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.internallink.SingleInputSwitchInternalLinkConfiguration;

import java.io.IOException;

final class InternalLinkDeserializer extends JsonDeserializer<AbstractInternalLinkConfiguration> {
    /**
     * Public and static, so the type-to-class mapping can be used without an instance. Each of the
     * six handled types has its own class, and any other constant throws IllegalArgumentException
     * with no message.
     */
    public static Class<? extends AbstractInternalLinkConfiguration> classForInternalLinkType(InternalLinkConfigurationType type) {
        switch (type) {
            case DOUBLE_INPUT_DIMMER:
                return DoubleInputDimmerInternalLinkConfiguration.class;
            case DOUBLE_INPUT_SHADING:
                return DoubleInputShadingInternalLinkConfiguration.class;
            case DOUBLE_INPUT_SHUTTER:
                return DoubleInputShutterInternalLinkConfiguration.class;
            case DOUBLE_INPUT_SWITCH:
                return DoubleInputSwitchInternalLinkConfiguration.class;
            case SINGLE_INPUT_DIMMER:
                return SingleInputDimmerInternalLinkConfiguration.class;
            case SINGLE_INPUT_SWITCH:
                return SingleInputSwitchInternalLinkConfiguration.class;
            default:
                throw new IllegalArgumentException();
        }
    }

    @Override
    public AbstractInternalLinkConfiguration deserialize(JsonParser jsonParser, DeserializationContext deserializationContext) throws IOException, JsonProcessingException {
        // Runs outside the try, so an IOException from reading propagates to the caller instead of
        // producing null.
        JsonNode node = jsonParser.getCodec().readTree(jsonParser);
        // Also outside the try: with the field absent, get returns null and asText throws
        // NullPointerException to the caller. A present but unmatched name, such as lower-case
        // "double_input_dimmer", fails inside the try and yields null.
        String type = node.get("internalLinkConfigurationType").asText();
        try {
            InternalLinkConfigurationType linkType = InternalLinkConfigurationType.valueOf(type);
            Class<? extends AbstractInternalLinkConfiguration> instance_type = classForInternalLinkType(linkType);
            return jsonParser.getCodec().treeToValue(node, instance_type);
        } catch (Exception e) {
            // Covers a bad type name, an unmapped type and binding errors alike, with nothing
            // logged.
            return null;
        }
    }
}
