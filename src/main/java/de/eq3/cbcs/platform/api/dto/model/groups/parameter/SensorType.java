/*
 * Kinds of sensor-specific parameter, as returned by ISensorSpecificParameter.getType.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

public enum SensorType {
    ILLUMINATION,
    PASSAGE_DIRECTION,
    TWO_ILLUMINATION_THRESHOLDS,
    SINGLE_CHANNEL_INPUT_ACTION,
    GARAGE_DOOR_INPUT_ACTION,
}
