/*
 * A configuration feature for valve protection with two int settings, a duration and a switching
 * interval. Each setting has its own getter and setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureValveProtection extends IConfigurationFeature{

    @NotNull
    int getValveProtectionDuration();

    @NotNull
    int getValveProtectionSwitchingInterval();

    void setValveProtectionDuration(int valveProtectionDuration);

    void setValveProtectionSwitchingInterval(int valveProtectionSwitchingInterval);
}
