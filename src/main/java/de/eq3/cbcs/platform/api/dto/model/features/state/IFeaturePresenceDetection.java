/*
 * Reports detected presence as a nullable Boolean; check null before unboxing.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * General presence detection feature.
 * 
 *
 */
public interface IFeaturePresenceDetection extends IStateFeature
{

    public Boolean isPresenceDetected();

}
