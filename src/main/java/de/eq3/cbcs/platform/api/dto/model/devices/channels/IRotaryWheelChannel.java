/*
 * Rotary wheel channel that reports its rotation direction as one of two enum values.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

public interface IRotaryWheelChannel extends IFunctionalChannel {

	RotationDirection getRotationDirection();

	enum RotationDirection {
		CLOCK_WISE, COUNTER_CLOCK_WISE
	}
}
