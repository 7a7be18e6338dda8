package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Feature representing the rain detection.
 * 
 *
 */
public interface IFeatureRain extends IStateFeature
{

    /**
     * Plain state feature, not safety critical; the result may be null.
     */
    public Boolean isRaining();

}
