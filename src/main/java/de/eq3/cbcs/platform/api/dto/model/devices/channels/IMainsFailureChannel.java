/*
 * Mains failure channel combining the base channel with the power mains failure state and generic
 * alarm signal configuration features.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePowerMainsFailure;

public interface IMainsFailureChannel extends IFunctionalChannel, IFeaturePowerMainsFailure, IFeatureGenericAlarmSignal {}
