package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional feature which contains information about short circuits of the power data lines.
 */
public interface IFeaturePowerShortCircuit extends IStateFeature, IOptionalFeature {

	/**
	 * NONE means no short circuit; BOTH covers bus 1 and bus 2 together.
	 */
	public enum PowerShortCircuit {
		NONE,
		BUS_1,
		BUS_2,
		BOTH
	}

	PowerShortCircuit getPowerShortCircuit();
}
