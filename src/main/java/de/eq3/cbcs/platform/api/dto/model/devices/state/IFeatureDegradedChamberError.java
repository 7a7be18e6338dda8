/*
 * State feature flagging a degraded chamber; the flag is nullable.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureDegradedChamberError extends IStateFeature {

  Boolean isChamberDegraded ();

}
