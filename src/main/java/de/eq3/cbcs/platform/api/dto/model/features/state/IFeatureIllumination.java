/*
 * Single illumination reading as a nullable Double.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureIllumination extends IStateFeature
{

    Double getIllumination();

}
