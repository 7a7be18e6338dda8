/*
 * Mutable holder for a single garage door input action that always reports
 * SensorType.GARAGE_DOOR_INPUT_ACTION, so code working with the ISensorSpecificParameter type can
 * switch on getType() before reading the action.
 */
package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.IGarageDoorInputActionParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;

public class GarageDoorInputActionParameter extends BaseSensorSpecificParameter implements IGarageDoorInputActionParameter {
   
   /**
    * Null after construction until setGarageDoorInputAction assigns it; the getter hands back
    * whatever was last set.
    */
   private GarageDoorInputAction garageDoorInputAction;
   
   public GarageDoorInputActionParameter() {
      
   }
   
   /**
    * @return the garageDoorInputAction
    */
   @Override
   public GarageDoorInputAction getGarageDoorInputAction() {
      return this.garageDoorInputAction;
   }
   
   /**
    * @param garageDoorInputAction
    *           the garageDoorInputAction to set
    */
   public void setGarageDoorInputAction(GarageDoorInputAction garageDoorInputAction) {
      this.garageDoorInputAction = garageDoorInputAction;
   }
   
   /**
    * Fixed value, independent of whether an action has been set.
    */
   @Override
   public SensorType getType() {
      return SensorType.GARAGE_DOOR_INPUT_ACTION;
   }
   
}
