/*
 * A configuration feature that holds the rain sensor sensitivity as a double, exposed through one
 * getter and one setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureRainSensorSensitivity extends IConfigurationFeature{

    @NotNull
    double getRainSensorSensitivity();
    void setRainSensorSensitivity(double rainSensorSensitivity);
}
