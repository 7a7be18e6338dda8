/*
 * Sensor parameter picking a left/right on-off combination for passage detection; the enum has
 * three of the four combinations and leaves out both off.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

import javax.validation.constraints.NotNull;

public interface IPassageDetectionActionParameter extends ISensorSpecificParameter {

    @NotNull
    PassageDetectionAction getPassageDetectionAction();

    public enum PassageDetectionAction {
        LEFT_ON_RIGHT_ON,
        LEFT_ON_RIGHT_OFF,
        LEFT_OFF_RIGHT_ON;
    }
}
