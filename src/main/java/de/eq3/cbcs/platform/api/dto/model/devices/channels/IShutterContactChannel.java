/*
 * Shutter contact channel with event delay configuration and window state, the same inherited set
 * as the rotary handle channel.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureWindowState;

public interface IShutterContactChannel extends IFunctionalChannel, IFeatureEventDelay, IFeatureWindowState {

}
