/*
 * Shared light-link settings for the switch and dimmer configurations: an on-time and the first
 * input's LightInputAction, held as plain mutable fields behind the interface getters and setters.
 */
package de.eq3.cbcs.platform.api.dto.model.internallink;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.IBaseLightInternalLinkConfiguration;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.InternalLinkConfigurationType;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.internallink.LightInputAction;

public abstract class AbstractLightInternalLinkConfiguration extends AbstractInternalLinkConfiguration implements IBaseLightInternalLinkConfiguration {

   /**
    * Holds 0.0 until setOnTime is called; this class fixes no unit or range for it.
    */
   private double onTime;
   private LightInputAction firstInputAction;

   /**
    * This is the only constructor, so each subclass must name its InternalLinkConfigurationType.
    */
   public AbstractLightInternalLinkConfiguration(InternalLinkConfigurationType internalLinkConfigurationType) {
      super(internalLinkConfigurationType);
   }

   @Override
   public LightInputAction getFirstInputAction() {
      return firstInputAction;
   }

   @Override
   public double getOnTime() {
      return onTime;
   }

   @Override
   public void setFirstInputAction(LightInputAction firstInputAction) {
      this.firstInputAction = firstInputAction;
   }

   @Override
   public void setOnTime(double onTime) {
      this.onTime = onTime;
   }
}
