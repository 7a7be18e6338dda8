/*
 * Picks a drawable resource id for a lock from its lock state and motor state. A running motor
 * overrides the lock icon, and hasIconRes reports whether any icon applies.
 */
package de.eq3.pscc.android.feature.support;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState.LockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState.MotorState;
import de.eq3.pscc.android.R;

/**
 * Returns the right icon for a certain lock state and motor state
 */
public class LockStateIconMapper {

    private final LockState lockState;
    private final MotorState motorState;

    public LockStateIconMapper(LockState lockState, MotorState motorState) {
        this.lockState = lockState;
        this.motorState = motorState;
    }
    public int getIconRes() {
        // Zero means no icon. It stays zero when the lock state is null or unhandled and the motor
        // is null or STOPPED.
        int icon = 0;

        if (lockState != null) {
            switch (lockState) {
                case LOCKED:
                    icon = R.drawable.status_lock_closed;
                break;
                case UNLOCKED:
                case OPEN:
                    icon = R.drawable.status_lock_open;
                break;
            }
        }
        // Runs after the switch so that a moving motor replaces any lock icon: LOCKED plus a
        // running motor yields the rotation icon.
        if (motorState != null && motorState != MotorState.STOPPED) {
            icon = R.drawable.status_rotation_processing;
        }
        return icon;
    }

    public boolean hasIconRes() {
        return getIconRes() != 0;
    }

}
