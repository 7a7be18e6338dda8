/*
 * Functional channel that carries the analog output state feature and nothing else.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureAnalogOutputState;

public interface IAnalogOutputChannel extends IFunctionalChannel, IFeatureAnalogOutputState {}
