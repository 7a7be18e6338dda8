/*
 * A configuration feature for a router module: whether the device supports the module, which is
 * read-only, and whether it is enabled, which is writable.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IConfigurationFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureRouter extends IConfigurationFeature {
    @NotNull
    boolean isRouterModuleSupported();

    @NotNull
    boolean isRouterModuleEnabled();

    void setRouterModuleEnabled(boolean routerModuleEnabled);
}
