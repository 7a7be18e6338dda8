/*
 * Switch configuration adding nothing to the light link configuration except its own type.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink;

public interface ISingleInputSwitchInternalLinkConfiguration extends IBaseLightInternalLinkConfiguration {

}
