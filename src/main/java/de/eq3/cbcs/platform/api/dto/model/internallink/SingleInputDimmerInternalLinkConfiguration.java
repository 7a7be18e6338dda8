/*
 * Dimmer link configuration for one input, adding an on level and a dim step to the inherited
 * on-time and first input action.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.ISingleInputDimmerInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;

public class SingleInputDimmerInternalLinkConfiguration extends AbstractLightInternalLinkConfiguration implements ISingleInputDimmerInternalLinkConfiguration {

   /**
    * Both fields hold 0.0 until set and are stored unchecked; this class sets no scale for them.
    */
   private double onLevel;
   private double dimStep;

   public SingleInputDimmerInternalLinkConfiguration() {
      super(InternalLinkConfigurationType.SINGLE_INPUT_DIMMER);
   }

   @Override
   public double getDimStep() {
      return dimStep;
   }

   @Override
   public double getOnLevel() {
      return onLevel;
   }

   @Override
   public void setDimStep(double dimStep) {
      this.dimStep = dimStep;
   }

   @Override
   public void setOnLevel(double onLevel) {
      this.onLevel = onLevel;
   }

   /**
    * Typed constructor for subclasses; DoubleInputDimmerInternalLinkConfiguration uses it to store
    * DOUBLE_INPUT_DIMMER instead.
    */
   public SingleInputDimmerInternalLinkConfiguration(InternalLinkConfigurationType internalLinkConfigurationType) {
      super(internalLinkConfigurationType);
   }
}
