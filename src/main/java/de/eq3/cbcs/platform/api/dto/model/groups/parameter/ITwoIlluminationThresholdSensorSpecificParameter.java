/*
 * Sensor parameter with two illumination values, each matched by position to a ThresholdType. The
 * first value goes with the first type and the second with the second, and each type is NOT_USED,
 * RISING or FALLING.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

import javax.validation.constraints.NotNull;

public interface ITwoIlluminationThresholdSensorSpecificParameter extends ISensorSpecificParameter {

    @NotNull
    double getFirstIlluminationValue();

    @NotNull
    double getSecondIlluminationValue();

    @NotNull
    ThresholdType getFirstThresholdType();

    @NotNull
    ThresholdType getSecondThresholdType();


    public enum ThresholdType {
        NOT_USED,
        RISING,
        FALLING;
    }
}
