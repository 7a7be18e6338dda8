/*
 * Shutter link configuration for two inputs, each with its own ShadingInputAction, plus a primary
 * lighter and darker position. It derives directly from the abstract base rather than from the
 * light classes, so it carries no on-time and no LightInputAction.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IDoubleInputShutterInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.ShadingInputAction;

public class DoubleInputShutterInternalLinkConfiguration extends AbstractInternalLinkConfiguration implements IDoubleInputShutterInternalLinkConfiguration {

   /**
    * Actions are null and positions 0.0 until their setters run. Nothing here checks ranges or
    * relates the lighter position to the darker one.
    */
   private ShadingInputAction firstInputAction;
   private ShadingInputAction secondInputAction;
   private double primaryLighterPosition;
   private double primaryDarkerPosition;

   /**
    * Default construction tags the instance DOUBLE_INPUT_SHUTTER.
    */
   public DoubleInputShutterInternalLinkConfiguration() {
      super(InternalLinkConfigurationType.DOUBLE_INPUT_SHUTTER);
   }

   @Override
   public ShadingInputAction getFirstInputAction() {
      return firstInputAction;
   }

   @Override
   public double getPrimaryDarkerPosition() {
      return primaryDarkerPosition;
   }

   @Override
   public double getPrimaryLighterPosition() {
      return primaryLighterPosition;
   }

   @Override
   public ShadingInputAction getSecondInputAction() {
      return secondInputAction;
   }

   @Override
   public void setFirstInputAction(ShadingInputAction firstInputAction) {
      this.firstInputAction = firstInputAction;
   }

   @Override
   public void setPrimaryDarkerPosition(double primaryDarkerPosition) {
      this.primaryDarkerPosition = primaryDarkerPosition;
   }

   @Override
   public void setPrimaryLighterPosition(double primaryLighterPosition) {
      this.primaryLighterPosition = primaryLighterPosition;
   }

   @Override
   public void setSecondInputAction(ShadingInputAction secondInputAction) {
      this.secondInputAction = secondInputAction;
   }

   /**
    * Typed constructor for subclasses. DoubleInputShadingInternalLinkConfiguration passes
    * DOUBLE_INPUT_SHADING through it, so the shared shutter fields carry a different type tag.
    */
   public DoubleInputShutterInternalLinkConfiguration(InternalLinkConfigurationType internalLinkConfigurationType) {
      super(internalLinkConfigurationType);
   }
}
