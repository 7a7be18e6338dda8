/*
 * Holds a smoke detector's alarm type, which is read-only here, and two flags: chamber
 * degradation, which may be null, and repeating smoke events, a primitive that reads false until
 * set.
 */
package de.eq3.pscc.android.data.model.devices.channels;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.ISmokeDetectorChannel;

public class SmokeDetectorChannel extends FunctionalChannel implements ISmokeDetectorChannel {

    /**
     * Boxed, so isChamberDegraded may return null until setChamberDegraded stores a value.
     */
    private Boolean chamberDegraded;
    private boolean isSmokeEventRepeatingActive;
    private AlarmType smokeDetectorAlarmType;

    @Override
    public AlarmType getSmokeDetectorAlarmType() {
        return smokeDetectorAlarmType;
    }

    @Override
    public Boolean isChamberDegraded() {
        return chamberDegraded;
    }

    @Override
    public boolean isSmokeEventRepeatingActive() {
        return isSmokeEventRepeatingActive;
    }

    public void setChamberDegraded(Boolean chamberDegraded) {
        this.chamberDegraded = chamberDegraded;
    }

    @Override
    public void setSmokeEventRepeatingActive(boolean isSmokeEventRepeatingActive) {
        this.isSmokeEventRepeatingActive = isSmokeEventRepeatingActive;
    }
}
