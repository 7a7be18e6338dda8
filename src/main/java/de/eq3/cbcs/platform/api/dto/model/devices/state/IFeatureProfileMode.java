package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature represents the current profile mode (automatic or manual).
 */
public interface IFeatureProfileMode extends IStateFeature {

	/**
	 * Only two modes exist; a new constant affects every switch over this enum.
	 */
	public enum ProfileMode {
		AUTOMATIC, MANUAL
	}

	ProfileMode getProfileMode();
}
