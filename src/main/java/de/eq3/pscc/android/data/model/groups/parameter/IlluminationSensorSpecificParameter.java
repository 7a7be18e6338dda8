package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureCurrentIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureIllumination;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.IIlluminationSensorSpecificParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;

/**
 * The stored decision value and the two calculate methods are independent. Neither calculation
 * reads or writes illuminationDecisionValue.
 */
public class IlluminationSensorSpecificParameter extends BaseSensorSpecificParameter implements IIlluminationSensorSpecificParameter {
   
   private int illuminationDecisionValue;
   
   public IlluminationSensorSpecificParameter() {
      
   }
   
   /**
    * Prefers the current illumination, falls back to the plain illumination, and yields 0 when
    * both are null.
    */
   private double getIlluminationValue(IFeatureIllumination illuminationvalue) {
      // The argument must also implement IFeatureCurrentIllumination, or this cast throws
      // ClassCastException. A null argument throws NullPointerException at the first getter call.
      IFeatureCurrentIllumination actualIllumination = (IFeatureCurrentIllumination) illuminationvalue;
      return actualIllumination.getCurrentIllumination() != null ? actualIllumination.getCurrentIllumination().doubleValue()
            : illuminationvalue.getIllumination() != null ? illuminationvalue.getIllumination().doubleValue() : 0d;
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.groups.parameter.IIlluminationSensorSpecificParameter#calculateDeviceDecisionValueIllumation(de.eq3.
    * cbcs.platform.api.dto.model.features.state.IFeatureIllumination)
    */
   @Override
   public int calculateDeviceDecisionValueIllumation(IFeatureIllumination illuminationvalue) {
      
      double illuminationValueDouble = this.getIlluminationValue(illuminationvalue);
      // Scales by ten and truncates toward zero, so 7.49 becomes 74. Values below 75 skip the
      // encoding and only get the +1 below, e.g. 7.4 gives 75.
      int illumination = (int) (illuminationValueDouble * 10.0);
      
      if (illumination >= 75) {
         // search the highest set bit from bit 19 downwards; its position gives the high byte,
         // the remaining bits scaled to 8 bits give the low byte
         int mask = 524288;
         int exponent = 19;
         while ((illumination & mask) == 0) {
            mask >>= 1;
            exponent--;
         }
         // Example: 100.0 gives 1000, highest bit 512 with exponent 9, fraction (488 << 8) / 512
         // = 244, so (244 | 2304) / 21 = 121, returned as 122.
         illumination = (((illumination ^ mask) << 8) / mask | exponent << 8) / 21;
         
      }
      
      // Shifts every result up by one and caps it at 255. For non-negative input the output lies
      // in 1 to 255, and zero illumination gives 1.
      illumination = illumination < 255 ? illumination + 1 : 0xFF;
      
      return illumination;
      
   }
   
   /*
    * (non-Javadoc)
    * 
    * @see de.eq3.cbcs.platform.api.dto.model.groups.parameter.IIlluminationSensorSpecificParameter#calculateDeviceStatusIllumination(de.eq3.cbcs.
    * platform.api.dto.model.features.state.IFeatureIllumination)
    */
   @Override
   public int calculateDeviceStatusIllumination(IFeatureIllumination illuminationvalue) {
      
      double illuminationValueDouble = this.getIlluminationValue(illuminationvalue);
      // Same encoding as the decision value, but the threshold is 80 and the divisor is 20.
      // At the threshold 80 this gives 80, so the encoded range joins the linear range without a
      // jump.
      int illumination = (int) (illuminationValueDouble * 10.0);
      if (illumination >= 80) {
         // search the highest set bit from bit 19 downwards; its position gives the high byte,
         // the remaining bits scaled to 8 bits give the low byte
         int mask = 524288;
         int exponent = 19;
         while ((illumination & mask) == 0) {
            mask >>= 1;
            exponent--;
         }
         // Example: 100.0 gives 1000, exponent 9, fraction 244, so (244 | 2304) / 20 = 127,
         // returned as 128.
         illumination = (((illumination ^ mask) << 8) / mask | exponent << 8) / 20;
         
      }
      
      illumination = illumination < 255 ? illumination + 1 : 0xFF;
      
      return illumination;
   }
   
   @Override
   public int getIlluminationDecisionValue() {
      return this.illuminationDecisionValue;
   }
   
   @Override
   public SensorType getType() {
      return SensorType.ILLUMINATION;
   }
   
   /**
    * @param illuminationDecisionValue
    *           the illuminationDecisionValue to set
    */
   public void setIlluminationDecisionValue(int illuminationDecisionValue) {
      this.illuminationDecisionValue = illuminationDecisionValue;
   }
   
}
