package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * State feature for the secondary shading level.
 *
 */
public interface IFeatureSecondaryShadingState extends IStateFeature {

    /*- Getters */
    /**
     * Optional secondary shading level of a device. This value could be NULL if this feature is not supported.
     * 
     */
    Double getSecondaryShadingLevel();

    /*- Setter */
    /**
     * Optional setter for the secondary shading level.
     * <p/>
     * @param secondaryShadingLevel The new secondary shading value.
     * 
     */
    void setSecondaryShadingLevel(final Double secondaryShadingLevel);
}
