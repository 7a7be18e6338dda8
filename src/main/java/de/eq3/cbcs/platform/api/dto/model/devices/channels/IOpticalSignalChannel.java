/*
 * Notification light channel extended with the optical signal behaviour state feature, with no
 * members of its own.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;

public interface IOpticalSignalChannel extends INotificationLightChannel, IFeatureOpticalSignalBehaviourState {

}
