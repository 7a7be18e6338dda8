package de.eq3.cbcs.platform.api.dto.model.features.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

/**
 * Scale runs from 0 for fully up to 100 for fully down. Null means unknown or dynamic, so null
 * must not be treated as 0.
 */
public interface IFeaturePrimaryShadingState extends IStateFeature
{

    /**
     * Returns the current level.
     * 
     * @return the current level, 0 for fully up, 100 for fully down, null if either the WindowCovering is not part of the roomClimateGroup,
     *         the level is unknown, or the level is dynamic
     */
    public Double getPrimaryShadingLevel();

    /**
     * Sets the current shading level.
     * 
     * @param shadingLevel
     *            Null means unknown or dynamic, 0 means switched fully up, 100 means switched fully down, 1-99 means switched to a specific height
     */
    public void setPrimaryShadingLevel(final Double shadingLevel);

}
