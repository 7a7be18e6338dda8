/*
 * Safety-critical mains-failure flag via ISafetyStateFeature; the Boolean may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.ISafetyStateFeature;

/**
 * Mains Voltage fault detection
 * 
 *
 */
public interface IFeaturePowerMainsFailure extends ISafetyStateFeature
{

    public Boolean isPowerMainsFailure();

}
