/*
 * Adds a current reading, so implementers supply both it and getIllumination.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

public interface IFeatureCurrentIllumination extends IFeatureIllumination
{

    Double getCurrentIllumination();
}
