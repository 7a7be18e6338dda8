/*
 * Reports whether processing is under way, as a nullable Boolean.
 */
package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureProcess extends IStateFeature
{
    public Boolean isProcessing();
}
