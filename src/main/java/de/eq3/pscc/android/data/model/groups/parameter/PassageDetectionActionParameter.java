/*
 * Mutable holder for one passage detection action; getType() always answers
 * SensorType.PASSAGE_DIRECTION, which is the tag that identifies this parameter kind among
 * ISensorSpecificParameter implementations.
 */
package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.IPassageDetectionActionParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;

public class PassageDetectionActionParameter extends BaseSensorSpecificParameter implements IPassageDetectionActionParameter {
   /**
    * Null after the empty constructor runs and stays so until setPassageDetectionAction is called,
    * so readers of getPassageDetectionAction must allow for null.
    */
   private PassageDetectionAction passageDetectionAction;
   
   public PassageDetectionActionParameter() {
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.groups.parameter.IPassageDetectionActionParameter#getPassageDetectionAction()
    */
   @Override
   public PassageDetectionAction getPassageDetectionAction() {
      return this.passageDetectionAction;
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter#getType()
    */
   @Override
   public SensorType getType() {
      // Constant tag, returned even when no action is stored.
      return SensorType.PASSAGE_DIRECTION;
   }
   
   /**
    * @param passageDetectionAction
    *           the passageDetectionAction to set
    */
   public void setPassageDetectionAction(PassageDetectionAction passageDetectionAction) {
      this.passageDetectionAction = passageDetectionAction;
   }
}
