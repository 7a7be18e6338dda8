/*
 * Request for updating a group's auto-relock profile, carrying the profile object together with a
 * relock delay and an active flag passed separately from it.
 */
package de.eq3.pscc.android.api.dto.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.profile.IUpdateAutoRelockProfile;
import de.eq3.pscc.android.data.model.profile.access.AutoRelockProfile;
import de.eq3.pscc.android.service.marker.CallbackMarker;

public class UpdateAutoRelockProfile implements IUpdateAutoRelockProfile<AutoRelockProfile>, CallbackMarker {
    /**
     * The fields are not final, but the class has no setters, so they keep their constructor
     * values.
     */
    private AutoRelockProfile profile;
    private double autoRelockDelay;
    private boolean active;
    private String groupId;

    /**
     * The argument order is profile, delay, active, group id, unlike the group-id-first order of
     * the other request in this package.
     */
    public UpdateAutoRelockProfile(AutoRelockProfile profile,
                                   double autoRelockDelay,
                                   boolean active,
                                   String groupId) {
        this.profile = profile;
        this.autoRelockDelay = autoRelockDelay;
        this.active = active;
        this.groupId = groupId;
    }

    /**
     * Named getActive, as the overridden interface method requires.
     */
    @Override
    public boolean getActive() {
        return active;
    }

    @Override
    public double getAutoRelockDelay() {
        return autoRelockDelay;
    }

    @Override
    public String getGroupId() {
        return groupId;
    }

    @Override
    public AutoRelockProfile getProfile() {
        return profile;
    }
}
