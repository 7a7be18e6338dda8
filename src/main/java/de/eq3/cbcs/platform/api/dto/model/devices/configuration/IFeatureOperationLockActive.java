/*
 * A configuration feature that exposes a single boolean operation-lock flag through a getter and a
 * matching setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureOperationLockActive extends IConfigurationFeature{

    @NotNull
    boolean isOperationLockActive();
    void setOperationLockActive(boolean isOperationLockActive);
}
