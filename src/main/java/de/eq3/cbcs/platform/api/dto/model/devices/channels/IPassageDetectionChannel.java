/*
 * Passage detection channel combining the base channel with passage direction and passage counter
 * state features and with sensor sensitivity, timeout and blindtime configuration features; it
 * declares no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageBlindtime;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageSensorSensitivity;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageTimeout;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageDirection;

public interface IPassageDetectionChannel extends IFunctionalChannel, IFeaturePassageDirection, IFeaturePassageCounter,
		IFeaturePassageSensorSensitivity, IFeaturePassageTimeout, IFeaturePassageBlindtime {
}
