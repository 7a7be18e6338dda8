package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Base for blocked device states; the extending features tell the kind of block.
 */
public interface IFeatureDeviceBlocked extends IStateFeature {

}
