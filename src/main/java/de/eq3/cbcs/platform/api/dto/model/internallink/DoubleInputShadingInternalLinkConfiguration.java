/*
 * Shading link configuration that extends the double-input shutter. It adds secondary lighter and
 * darker positions next to the inherited primary pair and both ShadingInputActions.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IDoubleInputShadingInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;

public class DoubleInputShadingInternalLinkConfiguration extends DoubleInputShutterInternalLinkConfiguration implements IDoubleInputShadingInternalLinkConfiguration {

   /**
    * Both secondary positions hold 0.0 until set and are stored as given, with no range check.
    */
   private double secondaryLighterPosition;
   private double secondaryDarkerPosition;

   /**
    * Uses the shutter's typed constructor, so the stored type is DOUBLE_INPUT_SHADING rather than
    * DOUBLE_INPUT_SHUTTER.
    */
   public DoubleInputShadingInternalLinkConfiguration() {
      super(InternalLinkConfigurationType.DOUBLE_INPUT_SHADING);
   }

   @Override
   public double getSecondaryDarkerPosition() {
      return secondaryDarkerPosition;
   }

   @Override
   public double getSecondaryLighterPosition() {
      return secondaryLighterPosition;
   }

   @Override
   public void setSecondaryDarkerPosition(double secondaryDarkerPosition) {
      this.secondaryDarkerPosition = secondaryDarkerPosition;
   }

   @Override
   public void setSecondaryLighterPosition(double secondaryLighterPosition) {
      this.secondaryLighterPosition = secondaryLighterPosition;
   }
}
