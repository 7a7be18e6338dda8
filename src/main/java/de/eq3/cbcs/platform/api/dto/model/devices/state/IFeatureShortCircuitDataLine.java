package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Optional feature which contains information about short circuits of the data lines.
 */
public interface IFeatureShortCircuitDataLine extends IStateFeature, IOptionalFeature {

	/**
	 * These are the same constants as PowerShortCircuit, but as a separate enum type the values
	 * are not interchangeable.
	 */
	public enum ShortCircuitDataLine {
		NONE,
		BUS_1,
		BUS_2,
		BOTH
	}

	ShortCircuitDataLine getShortCircuitDataLine();

}
