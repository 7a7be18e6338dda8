/*
 * A configuration feature that holds the passage sensor sensitivity as a double, exposed through
 * one getter and one setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeaturePassageSensorSensitivity extends IConfigurationFeature{

    @NotNull
    double getPassageSensorSensitivity();
    void setPassageSensorSensitivity(double passageSensorSensitivity);
}
