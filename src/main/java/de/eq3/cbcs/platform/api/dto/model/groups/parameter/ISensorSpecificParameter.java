/*
 * Common base of the sensor parameters; getType returns the SensorType tag of the concrete
 * parameter.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

public interface ISensorSpecificParameter {

    SensorType getType();

}
