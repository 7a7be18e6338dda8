/*
 * An optional router feature that adds a multicast routing switch on top of the router-module
 * flags inherited from IFeatureRouter.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration;

import de.eq3.cbcs.platform.api.dto.model.features.IOptionalFeature;

import javax.validation.constraints.NotNull;

public interface IFeatureMulticastRouter extends IOptionalFeature, IFeatureRouter {

    @NotNull
    boolean isMulticastRoutingEnabled();

    void setMulticastRoutingEnabled(boolean multicastRoutingEnabled);
}
