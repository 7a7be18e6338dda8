/*
 * Combines the tilt and vibration sensor channel contract with notification sound type
 * configuration and adds no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;

public interface IAccelerationSensorChannel
        extends ITiltVibrationSensorChannel, IFeatureNotificationSoundType {}
