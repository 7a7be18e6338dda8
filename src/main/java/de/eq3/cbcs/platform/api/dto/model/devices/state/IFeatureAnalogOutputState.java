/*
 * Read-only state feature giving the analog output level, possibly null.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureAnalogOutputState extends IStateFeature {

  Double getAnalogOutputLevel ();

}
