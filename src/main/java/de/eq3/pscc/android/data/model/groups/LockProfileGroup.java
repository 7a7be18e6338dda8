package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.ILockProfileGroup;
import de.eq3.pscc.android.data.model.Group;

/**
 * A LockProfileGroup is a {@link Group}. It corresponds to the
 * {@link ILockProfileGroup}
 * data transfer object.
 */
public class LockProfileGroup extends Group implements ILockProfileGroup<ChannelIdentifier> {
    /**
     * This class has no setter for profileId, so getProfileId returns null unless the field is
     * assigned another way.
     */
    private String profileId;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getProfileId() {
        return profileId;
    }
}
