/*
 * Read-only state feature with the current power consumption, possibly null.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureCurrentPowerConsumption extends IStateFeature {

  Double getCurrentPowerConsumption ();
}
