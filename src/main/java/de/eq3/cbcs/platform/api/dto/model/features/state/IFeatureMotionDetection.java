/*
 * Reports detected motion as a nullable Boolean; check null before unboxing.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General motion detection feature.
 * 
 *
 */
public interface IFeatureMotionDetection extends IStateFeature
{

    public Boolean isMotionDetected();

}
