/*
 * Simplest light link configuration: it only sets the type tag to SINGLE_INPUT_SWITCH and relies
 * on the light base for on-time and the first input action.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.ISingleInputSwitchInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;

public class SingleInputSwitchInternalLinkConfiguration extends AbstractLightInternalLinkConfiguration implements ISingleInputSwitchInternalLinkConfiguration {

   public SingleInputSwitchInternalLinkConfiguration() {
      super(InternalLinkConfigurationType.SINGLE_INPUT_SWITCH);
   }

}
