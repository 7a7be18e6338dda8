/*
 * A configuration feature that exposes the boolean permanentFullRx flag through a getter and a
 * matching setter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeaturePermanentFullRx extends IConfigurationFeature{

    @NotNull
    boolean isPermanentFullRx();
    void setPermanentFullRx(boolean permanentFullRx);
}
