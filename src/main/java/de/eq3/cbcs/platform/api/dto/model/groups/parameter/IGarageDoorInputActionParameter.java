/*
 * Sensor parameter naming the garage door action an input triggers; Bean Validation rejects a null
 * action.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

import javax.validation.constraints.NotNull;

public interface IGarageDoorInputActionParameter extends ISensorSpecificParameter {


    @NotNull
    GarageDoorInputAction getGarageDoorInputAction();

    public enum GarageDoorInputAction {
        TOGGLE,
        OPEN,
        CLOSE,
        PARTIAL_OPEN,
        STOP;
    }
}
