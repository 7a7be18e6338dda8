package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * Same scale as the top shutter level: 0% means completely opened, so larger values close the
 * slats more.
 */
public interface IFeatureTopSlatsLevel extends IConfigurationFeature {
    /**
     * Gets a value at which position the rule sets the slats when rules are passing
     * (e.g. 0% means completely opened)
     * @return the top slats level
     */
    double getTopSlatsLevel();

    /**
     * Sets a value at which position the rule sets the slats when rules are passing
     * (e.g. 0% means completely opened)
     * @param topSlatsLevel the top slats level
     */
    void setTopSlatsLevel(double topSlatsLevel);

}
