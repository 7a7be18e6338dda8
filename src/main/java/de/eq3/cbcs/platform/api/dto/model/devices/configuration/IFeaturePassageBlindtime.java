/*
 * A configuration feature that holds a single passage blind time as a double, read and written
 * through one accessor pair.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeaturePassageBlindtime extends IConfigurationFeature{

    @NotNull
    double getPassageBlindtime();
    void setPassageBlindtime(double passageBlindtime);
}
