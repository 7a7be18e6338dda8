package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * A distinct getter name lets one class carry both primary and secondary types.
 */
public interface IFeatureSecondaryShadingStateType extends IConfigurationFeature
{

    /**
     * Tells if or if not and how often the shading is used.
     * 
     * @return the shading state type.
     */
    ShadingStateType getSecondaryShadingStateType();

}
