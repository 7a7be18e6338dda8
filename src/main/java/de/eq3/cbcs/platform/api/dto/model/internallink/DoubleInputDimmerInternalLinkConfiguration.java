/*
 * Dimmer link configuration for two inputs. It inherits on level, dim step, on-time and the first
 * input action from the single-input dimmer and adds a second LightInputAction.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IDoubleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;

public class DoubleInputDimmerInternalLinkConfiguration extends SingleInputDimmerInternalLinkConfiguration implements  IDoubleInputDimmerInternalLinkConfiguration {

   private LightInputAction secondInputAction;

   /**
    * Passes DOUBLE_INPUT_DIMMER through the parent's typed constructor, so
    * getInternalLinkConfigurationType reports that type rather than SINGLE_INPUT_DIMMER.
    */
   public DoubleInputDimmerInternalLinkConfiguration() {
      super(InternalLinkConfigurationType.DOUBLE_INPUT_DIMMER);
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
