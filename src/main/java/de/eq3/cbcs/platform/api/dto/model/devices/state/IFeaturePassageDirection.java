package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * StateFeature which specifies the passage direction (left or right).
 */
public interface IFeaturePassageDirection extends IStateFeature {

	/**
	 * Only two directions exist; there is no constant for an unknown direction.
	 */
	public enum PassageDirection {

		LEFT, RIGHT
	}

	PassageDirection getPassageDirection();
}
