/*
 * Notification sound channel combining the base channel with the MP3 sound state and profile mode
 * features.
 */
package de.eq3.cbcs.platform.api.dto.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState;

public interface INotificationMp3SoundChannel extends IFunctionalChannel, IFeatureMp3SoundState, IFeatureProfileMode {

}
