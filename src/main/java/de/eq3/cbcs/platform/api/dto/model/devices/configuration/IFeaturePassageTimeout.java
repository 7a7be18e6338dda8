/*
 * A configuration feature that holds the passage timeout as a double, exposed through one getter
 * and setter pair.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeaturePassageTimeout extends IConfigurationFeature{

    @NotNull
    double getPassageTimeout();
    void setPassageTimeout(double passageTimeout);
}
