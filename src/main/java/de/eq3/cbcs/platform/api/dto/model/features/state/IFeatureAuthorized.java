package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Feature for devices which support authorization before a disarm
 * 
 *
 */
public interface IFeatureAuthorized extends IStateFeature
{
    /**
     * Returns if an authorization was recorded.
     * 
     * @return true, if an authorization was recorded, false otherwise.
     */
    Boolean isAuthorized();
}
