/*
 * Extends the base switching group, which carries switch and dimmer state, with the smoke alarm
 * type. It also declares four @NotNull getters for the on time, the acoustic and optical signals
 * and the acoustic feedback flag.
 */
package de.eq3.cbcs.platform.api.dto.model.groups;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;
import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSmokeAlarm;

import javax.validation.constraints.NotNull;

/**
 * The inherited smoke detector alarm type may be null when the feature is unsupported, unlike the
 * four getters declared here.
 */
public interface IAlarmSwitchingGroup<CI extends IChannelIdentifier> extends IBaseSwitchingGroup<CI>, IFeatureSmokeAlarm {

    /*- Getter */
    @NotNull
    double getOnTime();

    @NotNull
    AlarmSignal getSignalAcoustic();

    @NotNull
    OpticalSignal getSignalOptical();

    @NotNull
    boolean isAcousticFeedbackEnabled();
}
