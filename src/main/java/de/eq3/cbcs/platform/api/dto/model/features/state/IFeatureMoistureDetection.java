/*
 * Safety-critical moisture flag via ISafetyStateFeature; the Boolean may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.ISafetyStateFeature;

/**
 * Moisture detection.
 * 
 *
 */
public interface IFeatureMoistureDetection extends ISafetyStateFeature
{

    public Boolean isMoistureDetected();

}
