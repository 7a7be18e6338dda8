/*
 * A configuration feature that exposes one boolean flag for whether smoke events repeat, with a
 * getter and a matching setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureSmokeEventRepeating extends IConfigurationFeature{

    @NotNull
    boolean isSmokeEventRepeatingActive();

    void setSmokeEventRepeatingActive(boolean smokeEventRepeatingActive);
}
