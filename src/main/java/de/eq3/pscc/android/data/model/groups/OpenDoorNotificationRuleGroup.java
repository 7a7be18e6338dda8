/*
 * Holds the state of an open-door notification rule as a Group subtype. The motor, window and lock
 * states and the triggered flag can only be read. The last execution timestamp is the one value
 * with a setter.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.cbcs.platform.api.dto.model.groups.IOpenDoorNotificationRuleGroup;
import de.eq3.pscc.android.data.model.Group;

public class OpenDoorNotificationRuleGroup extends Group implements IOpenDoorNotificationRuleGroup<ChannelIdentifier> {

    /**
     * A primitive long, so it reads 0 until setLastExecutionTimestamp is called. No other method
     * in this class writes it.
     */
    private long lastExecutionTimestamp;
    /**
     * These three state fields and triggered have no setter in this class. They stay null (false
     * for triggered) unless something other than this class's methods assigns them.
     */
    private IFeatureMotorState.MotorState motorState;
    private WindowPosition windowState;
    private IFeatureLockState.LockState lockState;
    private boolean triggered;

    @Override
    public long getLastExecutionTimestamp() {
        return lastExecutionTimestamp;
    }

    @Override
    public IFeatureLockState.LockState getLockState() {
        return lockState;
    }

    @Override
    public IFeatureMotorState.MotorState getMotorState() {
        return motorState;
    }

    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    @Override
    public boolean isTriggered() {
        return triggered;
    }

    @Override
    public void setLastExecutionTimestamp(long lastExecutionTimestamp) {
        this.lastExecutionTimestamp = lastExecutionTimestamp;
    }
}
