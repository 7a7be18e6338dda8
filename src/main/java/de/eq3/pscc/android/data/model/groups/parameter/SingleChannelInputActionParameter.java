/*
 * Mutable holder for a single-channel input action that reports
 * SensorType.SINGLE_CHANNEL_INPUT_ACTION from getType(), letting code holding the
 * ISensorSpecificParameter type pick out this class and then read the action.
 */
package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISingleChannelInputActionParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;

public class SingleChannelInputActionParameter extends BaseSensorSpecificParameter implements ISingleChannelInputActionParameter {
   
   /**
    * Null until setSingleChannelInputAction runs; the getter returns the stored reference
    * unchanged.
    */
   private SingleChannelInputAction singleChannelInputAction;
   
   public SingleChannelInputActionParameter() {
      
   }
   
   /**
    * @return the singleChannelInputAction
    */
   @Override
   public SingleChannelInputAction getSingleChannelInputAction() {
      return this.singleChannelInputAction;
   }
   
   /**
    * @param singleChannelInputAction
    *           the singleChannelInputAction to set
    */
   public void setSingleChannelInputAction(SingleChannelInputAction singleChannelInputAction) {
      this.singleChannelInputAction = singleChannelInputAction;
   }
   
   /**
    * Constant tag, not derived from the stored action.
    */
   @Override
   public SensorType getType() {
      return SensorType.SINGLE_CHANNEL_INPUT_ACTION;
   }
   
}
