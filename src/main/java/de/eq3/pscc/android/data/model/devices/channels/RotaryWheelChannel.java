/*
 * Holds the rotation direction of a rotary wheel in one mutable field.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IRotaryWheelChannel;

public class RotaryWheelChannel extends FunctionalChannel implements IRotaryWheelChannel {

    private RotationDirection rotationDirection;

    @Override
    public RotationDirection getRotationDirection() {
        return rotationDirection;
    }

    /**
     * Returns the value just passed in, not the previous one, so a chained call yields the new
     * direction.
     */
    public RotationDirection setRotationDirection(RotationDirection rotationDirection) {
        this.rotationDirection = rotationDirection;
        return rotationDirection;
    }
}
