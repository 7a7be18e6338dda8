/*
 * Adds alarm output settings to the switching group's on flag and dim level: acoustic feedback, an
 * on time, acoustic and optical signals, and a smoke detector alarm type. Four of these have plain
 * setters with no range checks. The smoke detector alarm type has only a getter, so it stays null
 * on a new instance.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.cbcs.platform.api.dto.model.groups.IAlarmSwitchingGroup;

public class AlarmSwitchingGroup extends AbstractSwitchingGroup implements IAlarmSwitchingGroup<ChannelIdentifier> {

    private boolean acousticFeedbackEnabled;
    /**
     * This is a primitive, so it reads 0.0 until setOnTime is called and is never null.
     */
    private double onTime;
    private AlarmSignal signalAcoustic;
    private OpticalSignal signalOptical;
    private AlarmType smokeDetectorAlarmType;

    @Override
    public double getOnTime() {
        return onTime;
    }

    @Override
    public AlarmSignal getSignalAcoustic() {
        return signalAcoustic;
    }

    @Override
    public OpticalSignal getSignalOptical() {
        return signalOptical;
    }

    @Override
    public AlarmType getSmokeDetectorAlarmType() {
        return smokeDetectorAlarmType;
    }

    @Override
    public boolean isAcousticFeedbackEnabled() {
        return acousticFeedbackEnabled;
    }

    /**
     * These setters only store the argument, and the enum-typed ones accept null.
     */
    public void setAcousticFeedbackEnabled(boolean aAcousticFeedbackEnabled) {
        acousticFeedbackEnabled = aAcousticFeedbackEnabled;
    }

    public void setOnTime(double aOnTime) {
        onTime = aOnTime;
    }

    public void setSignalAcoustic(AlarmSignal aAlarmSignal) {
        signalAcoustic = aAlarmSignal;
    }

    public void setSignalOptical(OpticalSignal aOpticalSignal) {
        signalOptical = aOpticalSignal;
    }
}
