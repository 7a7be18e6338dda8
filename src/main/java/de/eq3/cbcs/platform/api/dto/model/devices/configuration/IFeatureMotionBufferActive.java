/*
 * A configuration feature that exposes a single boolean motion-buffer flag through a getter and a
 * matching setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureMotionBufferActive extends IConfigurationFeature{

    @NotNull
    boolean isMotionBufferActive();
    void setMotionBufferActive(boolean isMotionBufferActive);
}
