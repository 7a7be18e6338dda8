/*
 * A configuration feature that holds the power supply current as an int, exposed through one
 * getter and one setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeaturePowerSupplyCurrent extends IConfigurationFeature {

    @NotNull
    int getPowerSupplyCurrent();

    void setPowerSupplyCurrent(int powerSupplyCurrent);
}
