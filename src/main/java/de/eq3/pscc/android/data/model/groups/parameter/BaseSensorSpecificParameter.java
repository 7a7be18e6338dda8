/*
 * Stateless abstract base that the sensor parameter classes extend; it adds nothing beyond
 * implementing ISensorSpecificParameter.
 */
package de.eq3.pscc.android.data.model.groups.parameter;

import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;

public abstract class BaseSensorSpecificParameter implements ISensorSpecificParameter {
   
   public BaseSensorSpecificParameter() {
      
   }
   
}
