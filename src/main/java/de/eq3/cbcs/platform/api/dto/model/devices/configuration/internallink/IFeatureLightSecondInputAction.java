/*
 * Second light input action feature; the non-null getter means validation rejects an object whose
 * second action is null.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureLightSecondInputAction extends IConfigurationFeature {

    @NotNull
    LightInputAction getSecondInputAction();

    void setSecondInputAction(LightInputAction aSecondInputAction);
}
