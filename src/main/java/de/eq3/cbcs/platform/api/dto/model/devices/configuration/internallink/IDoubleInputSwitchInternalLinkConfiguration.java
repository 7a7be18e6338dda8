/*
 * Single-input switch configuration plus a second light input action.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public interface IDoubleInputSwitchInternalLinkConfiguration extends ISingleInputSwitchInternalLinkConfiguration, IFeatureLightSecondInputAction {

}
