/*
 * State feature exposing the valve state as one of nine enumerated values through one getter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature represents the valve (calibration) state.
 */
public interface IFeatureValveState extends IStateFeature {

	/**
	 * Declaration order sets ordinals 0 to 8.
	 */
	public enum ValveState {
		STATE_NOT_AVAILABLE,
		RUN_TO_START,
		WAIT_FOR_ADAPTION,
		ADAPTION_IN_PROGRESS,
		ADAPTION_DONE,
		TOO_TIGHT,
		ADJUSTMENT_TOO_BIG,
		ADJUSTMENT_TOO_SMALL,
		ERROR_POSITION
	}

	ValveState getValveState();
}
