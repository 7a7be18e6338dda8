/*
 * Extends the linked switching group with MP3 sound state and simple RGB color state. It also
 * declares the color, sound file and volume level that belong to the on state.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState.SimpleRGBColor;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMp3SoundState.SoundFile;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.groups.parameter.ISensorSpecificParameter;

import javax.validation.constraints.NotNull;

public interface IExtendedLinkedNotificationGroup<CI extends IChannelIdentifier, SSP extends ISensorSpecificParameter>
    extends IExtendedLinkedSwitchingGroup<CI, SSP>, IFeatureMp3SoundState, IFeatureSimpleRGBColorState {

    /*- Getter */
    @NotNull
    SimpleRGBColor getOnSimpleRGBColor();

    @NotNull
    SoundFile getOnSoundFile();

    @NotNull
    double getOnVolumeLevel();
}
