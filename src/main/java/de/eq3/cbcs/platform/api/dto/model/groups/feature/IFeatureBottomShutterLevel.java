package de.eq3.cbcs.platform.api.dto.model.groups.feature;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

/**
 * A double percentage with no range check here. Read it together with IFeatureTopShutterLevel,
 * whose scale names 0% as completely opened.
 */
public interface IFeatureBottomShutterLevel extends IConfigurationFeature
{
    /**
     * Gets a value at which percentage the shutter will close when a rule is triggered.
     *
     * @return Gets a value at which percentage the shutter will close when a rule is triggered.
     */
    double getBottomShutterLevel();


    /**
     * Sets a value at which percentage the shutter will close when a rule is triggered.
     *
     * @param bottomShutterLevel At which percentage the shutter will close when a rule is triggered.
     */
    void setBottomShutterLevel(double bottomShutterLevel);

}
