/*
 * Impulse output channel combining the base channel with impulse duration configuration and
 * impulse output state, with no members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureImpulseDuration;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureImpulseOutputState;

public interface IImpulseOutputChannel extends IFunctionalChannel, IFeatureImpulseDuration, IFeatureImpulseOutputState {

}
