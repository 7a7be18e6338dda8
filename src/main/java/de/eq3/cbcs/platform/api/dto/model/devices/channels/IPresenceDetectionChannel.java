/*
 * Presence detection channel combining the base channel with presence detection and current
 * illumination state and with brightness filter, send interval and motion buffer configuration.
 * Except for presence versus motion detection, it inherits the same feature set as the motion
 * detection channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBrightnessFilter;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureCurrentIllumination;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePresenceDetection;

public interface IPresenceDetectionChannel extends IFunctionalChannel, IFeaturePresenceDetection,
		IFeatureCurrentIllumination, IFeatureBrightnessFilter, IFeatureMotionDetectionSendInterval,
		IFeatureMotionBufferActive {
}
