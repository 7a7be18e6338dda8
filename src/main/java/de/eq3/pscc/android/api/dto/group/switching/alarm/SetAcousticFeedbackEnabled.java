/*
 * Request that turns acoustic feedback on or off for one group, carrying the group id and the flag
 * as final fields read back through the interface getters.
 */
package de.eq3.pscc.android.api.dto.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm.ISetAcousticFeedbackEnabledRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the acoustic feedback enabled of a group
 */
public class SetAcousticFeedbackEnabled implements CallbackMarker, ISetAcousticFeedbackEnabledRequest {

    private final String groupId;

    /**
     * A primitive boolean, so unlike a Boolean field it cannot hold null and the getter does no
     * unboxing.
     */
    private final boolean acousticFeedbackEnabled;

    public SetAcousticFeedbackEnabled(final String groupId, final boolean acousticFeedbackEnabled) {
        this.groupId = groupId;
        this.acousticFeedbackEnabled = acousticFeedbackEnabled;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public boolean isAcousticFeedbackEnabled() {
        return acousticFeedbackEnabled;
    }

}
