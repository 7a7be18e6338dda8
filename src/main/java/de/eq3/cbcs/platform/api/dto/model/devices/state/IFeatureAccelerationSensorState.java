/*
 * State feature combining the configured acceleration sensor mode with whether the sensor has
 * triggered, which may be null.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.state;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.cbcs.platform.api.dto.model.features.IStateFeature;

public interface IFeatureAccelerationSensorState extends IFeatureAccelerationSensorMode, IStateFeature {

  Boolean isAccelerationSensorTriggered ();

}
