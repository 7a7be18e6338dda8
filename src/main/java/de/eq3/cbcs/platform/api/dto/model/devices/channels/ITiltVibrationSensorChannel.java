package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IOptionalFeatureTiltDetection;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAccelerationSensorState;

/**
 * Interface definition for the tilt/vibration sensor channel. 
 *
 */
public interface ITiltVibrationSensorChannel extends IFunctionalChannel,
IFeatureAccelerationSensorState,
IFeatureAccelerationSensorSensitivity,
IFeatureAccelerationSensorTriggerAngle,
IFeatureAccelerationSensorEventFilterPeriod,
IFeatureAccelerationSensorNeutralPosition,
IOptionalFeatureTiltDetection {

}
