/*
 * Turns one JSON object into a sensor-specific group parameter, choosing the subclass from its
 * type field. deserialize reads the object into a tree, sensorParameterClass maps the SensorType
 * to a concrete class, and the tree is then bound to that class. Any exception is logged as a
 * warning and yields null.
 */
package de.eq3.pscc.android.deserializer;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;
import de.eq3.pscc.android.data.model.groups.parameter.BaseSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.GarageDoorInputActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.IlluminationSensorSpecificParameter;
import de.eq3.pscc.android.data.model.groups.parameter.PassageDetectionActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.SingleChannelInputActionParameter;
import de.eq3.pscc.android.data.model.groups.parameter.TwoIlluminationThresholdSensorSpecificParameter;

import java.io.IOException;

class SensorParameterDeserializer extends JsonDeserializer<BaseSensorSpecificParameter> {
    @Override
    public BaseSensorSpecificParameter deserialize(final JsonParser p, final DeserializationContext ctxt)
            throws IOException {
        BaseSensorSpecificParameter parameter = null;

        try {
            JsonNode node = p.getCodec().readTree(p);

            // A missing type field or a value that is not a SensorType name throws here. A valid
            // name such as TWO_ILLUMINATION_THRESHOLDS resolves to
            // TwoIlluminationThresholdSensorSpecificParameter.
            SensorType parameterType = SensorType.valueOf(node.get("type").asText());
            parameter = p.getCodec().treeToValue(node, sensorParameterClass(parameterType));
        } catch (Exception e) {
            // The log keeps the exception with its stack trace, and parameter stays null for the
            // caller.
            Log.w("JACKSON", "CustomFunctionalChannelDeserializer parse error.", e);
        }

        return parameter;
    }

    /**
     * Five sensor types are mapped, each to its own class. Every other constant throws, which ends
     * in the logged null result.
     */
    private Class<? extends BaseSensorSpecificParameter> sensorParameterClass(final SensorType sensorType) {
        switch (sensorType) {
            case ILLUMINATION:
                return IlluminationSensorSpecificParameter.class;
            case TWO_ILLUMINATION_THRESHOLDS:
                return TwoIlluminationThresholdSensorSpecificParameter.class;
            case PASSAGE_DIRECTION:
                return PassageDetectionActionParameter.class;
            case SINGLE_CHANNEL_INPUT_ACTION:
                return SingleChannelInputActionParameter.class;
            case GARAGE_DOOR_INPUT_ACTION:
                return GarageDoorInputActionParameter.class;
            default:
                throw new IllegalArgumentException("Unknown FunctionChannelType");
        }
    }
}
