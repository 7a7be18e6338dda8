/*
 * Functional channel that joins switch state, process and garage door state features and declares
 * no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;

public interface IDoorChannel extends IFunctionalChannel, IFeatureSwitchState, IFeatureProcess, IFeatureGarageDoorState {}
