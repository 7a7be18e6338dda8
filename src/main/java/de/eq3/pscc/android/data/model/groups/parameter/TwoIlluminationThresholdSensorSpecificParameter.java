/*
 * Holds two illumination thresholds, each a pair of a ThresholdType and a double value, with plain
 * getters and setters, and reports SensorType.TWO_ILLUMINATION_THRESHOLDS. The first type belongs
 * with the first value and the second type with the second value; nothing here checks their order
 * or relation, so both pairs are stored exactly as set.
 */
package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ITwoIlluminationThresholdSensorSpecificParameter;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.SensorType;

public class TwoIlluminationThresholdSensorSpecificParameter extends BaseSensorSpecificParameter implements ITwoIlluminationThresholdSensorSpecificParameter {
   
   /**
    * Both threshold types are null on a new instance until their setters run.
    */
   private ThresholdType firstThresholdType;
   private ThresholdType secondThresholdType;
   /**
    * The values default to 0.0, so an unset threshold reads as zero rather than as absent.
    */
   private double firstIlluminationValue;
   private double secondIlluminationValue;
   
   public TwoIlluminationThresholdSensorSpecificParameter() {
      
   }
   
   /**
    * @return the firstIlluminationValue
    */
   @Override
   public double getFirstIlluminationValue() {
      return this.firstIlluminationValue;
   }
   
   /**
    * @return the firstThresholdType
    */
   @Override
   public ThresholdType getFirstThresholdType() {
      return this.firstThresholdType;
   }
   
   /**
    * @return the secondIlluminationValue
    */
   @Override
   public double getSecondIlluminationValue() {
      return this.secondIlluminationValue;
   }
   
   /**
    * @return the secondThresholdType
    */
   @Override
   public ThresholdType getSecondThresholdType() {
      return this.secondThresholdType;
   }
   
   /**
    * Constant tag, independent of the stored thresholds.
    */
   @Override
   public SensorType getType() {
      return SensorType.TWO_ILLUMINATION_THRESHOLDS;
   }
   
   /**
    * @param firstIlluminationValue
    *           the firstIlluminationValue to set
    */
   public void setFirstIlluminationValue(double firstIlluminationValue) {
      // The value setters accept any double, including negative numbers or NaN, without
      // validation.
      this.firstIlluminationValue = firstIlluminationValue;
   }
   
   /**
    * @param firstThresholdType
    *           the firstThresholdType to set
    */
   public void setFirstThresholdType(ThresholdType firstThresholdType) {
      this.firstThresholdType = firstThresholdType;
   }
   
   /**
    * @param secondIlluminationValue
    *           the secondIlluminationValue to set
    */
   public void setSecondIlluminationValue(double secondIlluminationValue) {
      this.secondIlluminationValue = secondIlluminationValue;
   }
   
   /**
    * @param secondThresholdType
    *           the secondThresholdType to set
    */
   public void setSecondThresholdType(ThresholdType secondThresholdType) {
      this.secondThresholdType = secondThresholdType;
   }
   
}
