/*
 * Exposes a lock-out protection rule group's profile mode, window state and triggered flag for
 * reading only. The class has no setters, so the values stay at their defaults unless something
 * outside this class assigns them.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureProfileMode.ProfileMode;
import de.eq3.cbcs.platform.api.dto.model.groups.ILockOutProtectionRuleGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A LockOutProtectionRuleGroup is a {@link Group}. It corresponds to the
 * {@link ILockOutProtectionRuleGroup}
 * data transfer object.
 */
public class LockOutProtectionRuleGroup extends Group implements ILockOutProtectionRuleGroup<ChannelIdentifier> {
    /**
     * No initial values are given, so the getters return null for profile mode and window state
     * and false for triggered until the fields are assigned.
     */
    private ProfileMode profileMode;
    private boolean triggered;
    private WindowPosition windowState;

    /**
     * {@inheritDoc}
     */
    @Override
    public ProfileMode getProfileMode() {
        return profileMode;
    }

    @Override
    public WindowPosition getWindowState() {
        return windowState;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isTriggered() {
        return triggered;
    }
}
