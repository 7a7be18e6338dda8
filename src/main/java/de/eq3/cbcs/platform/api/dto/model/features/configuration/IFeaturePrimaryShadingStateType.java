package de.eq3.cbcs.platform.api.dto.model.features.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * Read-only here: no setter, so the type comes from the implementation.
 */
public interface IFeaturePrimaryShadingStateType extends IConfigurationFeature
{

    /**
     * Tells if or if not and how often the shading is used.
     * 
     * @return the shading state type.
     */
    ShadingStateType getPrimaryShadingStateType();

}
