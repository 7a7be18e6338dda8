/*
 * Switch link configuration for two inputs. On-time and the first LightInputAction come from the
 * light base, and this class adds the second action.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IDoubleInputSwitchInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;

public class DoubleInputSwitchInternalLinkConfiguration extends AbstractLightInternalLinkConfiguration implements IDoubleInputSwitchInternalLinkConfiguration {

   private LightInputAction secondInputAction;

   public DoubleInputSwitchInternalLinkConfiguration() {
      // Fixes the type tag to DOUBLE_INPUT_SWITCH; unlike the dimmer pair, it does not extend the
      // single-input switch class.
      super(InternalLinkConfigurationType.DOUBLE_INPUT_SWITCH);
   }

   @Override
   public LightInputAction getSecondInputAction() {
      return secondInputAction;
   }

   @Override
   public void setSecondInputAction(LightInputAction secondInputAction) {
      this.secondInputAction = secondInputAction;
   }
}
