/*
 * Smoke detector channel combining the base channel with smoke alarm state, smoke event repeating
 * configuration and degraded chamber error state features.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSmokeEventRepeating;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureDegradedChamberError;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;

public interface ISmokeDetectorChannel extends IFunctionalChannel, IFeatureSmokeAlarm, IFeatureSmokeEventRepeating,
		IFeatureDegradedChamberError {}
