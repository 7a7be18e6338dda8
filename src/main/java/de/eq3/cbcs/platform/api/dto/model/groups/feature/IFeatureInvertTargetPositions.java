/*
 * Configuration feature holding a single boolean flag, read by getInvertTargetPositions and
 * written by setInvertTargetPositions.
 */
package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

public interface IFeatureInvertTargetPositions extends IConfigurationFeature
{
    /**
     * Primitive boolean return, so the flag can never be null.
     */
    boolean getInvertTargetPositions();

    void setInvertTargetPositions(boolean invertTargetPositions);
}
