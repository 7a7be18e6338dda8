/*
 * State feature holding a writable energy counter value, boxed so null is allowed.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureEnergyCounter extends IStateFeature {

  Double getEnergyCounter ();

  void setEnergyCounter (Double energyCounter);

}
