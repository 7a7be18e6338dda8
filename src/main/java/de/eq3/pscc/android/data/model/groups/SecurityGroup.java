/*
 * Carries the read-only alarm state of a security group: window position, smoke detector alarm
 * type and several detection flags. It adds no setters, so each value is only exposed through the
 * interface getters.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmType;
import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.groups.ISecurityGroup;
import de.eq3.pscc.android.data.model.Group;

public class SecurityGroup extends Group implements ISecurityGroup<ChannelIdentifier> {

    private WindowPosition windowState;
    private AlarmType smokeDetectorAlarmType;
    /**
     * The flags are boxed Booleans with no initializer, so each getter returns null until a value
     * is assigned. Unboxing the result directly, for example in an if condition, would then throw
     * a NullPointerException.
     */
    private Boolean motionDetected;
    private Boolean sabotage;
    private Boolean moistureDetected;
    private Boolean presenceDetected;
    private Boolean waterlevelDetected;
    private Boolean powerMainsFailure;

    @Override
    public AlarmType getSmokeDetectorAlarmType() {
        return this.smokeDetectorAlarmType;
    }

    @Override
    public WindowPosition getWindowState() {
        return this.windowState;
    }

    @Override
    public Boolean isMoistureDetected() {
        return this.moistureDetected;
    }

    @Override
    public Boolean isMotionDetected() {
        return this.motionDetected;
    }

    @Override
    public Boolean isPowerMainsFailure() { return this.powerMainsFailure; }

    @Override
    public Boolean isPresenceDetected() {
        return this.presenceDetected;
    }

    @Override
    public Boolean isSabotage() {
        return this.sabotage;
    }

    @Override
    public Boolean isWaterlevelDetected() {
        return this.waterlevelDetected;
    }
}
