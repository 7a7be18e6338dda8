/*
 * Adds a second light input action to the single-input dimmer configuration.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public interface IDoubleInputDimmerInternalLinkConfiguration extends
        ISingleInputDimmerInternalLinkConfiguration, IFeatureLightSecondInputAction {

}
