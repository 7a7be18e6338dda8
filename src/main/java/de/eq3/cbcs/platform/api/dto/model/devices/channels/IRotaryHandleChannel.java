/*
 * Rotary handle channel with event delay configuration and window state, the same inherited set as
 * the shutter contact channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;

public interface IRotaryHandleChannel extends IFunctionalChannel, IFeatureEventDelay, IFeatureWindowState {

}
