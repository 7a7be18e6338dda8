package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * Per the description, 0% means completely opened, so larger values move the shutter further
 * toward closed.
 */
public interface IFeatureTopShutterLevel extends IConfigurationFeature {
    /**
     * Gets a value at which position the rule lets the shutter go up when rules are passing
     * (e.g. 0% means completely opened)
     * @return the top shutter level
     */
    double getTopShutterLevel();

    /**
     * Sets a value at which position the rule lets the shutter go up when rules are passing
     * (e.g. 0% means completely opened)
     * @param topShutterLevel the top shutter level
     */
    void setTopShutterLevel(double topShutterLevel);

}
