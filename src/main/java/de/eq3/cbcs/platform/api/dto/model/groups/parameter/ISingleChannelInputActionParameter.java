/*
 * Sensor parameter naming the action a single input channel triggers: toggle, on/up or off/down.
 * The action must not be null.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.parameter;

import javax.validation.constraints.NotNull;

public interface ISingleChannelInputActionParameter extends ISensorSpecificParameter {

    @NotNull
    SingleChannelInputAction getSingleChannelInputAction();

    public enum SingleChannelInputAction {
        TOGGLE,
        ON_UP,
        OFF_DOWN;
    }
}
