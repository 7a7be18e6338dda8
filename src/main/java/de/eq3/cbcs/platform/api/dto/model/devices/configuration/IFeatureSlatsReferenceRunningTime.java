/*
 * A configuration feature that holds one slats reference running time as a double, read and
 * written through one accessor pair.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureSlatsReferenceRunningTime extends IConfigurationFeature{

    @NotNull
    double getSlatsReferenceTime();

    void setSlatsReferenceTime(double slatsReferenceTime);
}
