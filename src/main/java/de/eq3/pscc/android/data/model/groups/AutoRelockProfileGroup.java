/*
 * Holds an auto relock profile: an active flag, a relock delay and a profile id. The flag and the
 * delay are primitives with plain setters, so a new instance reads inactive with a delay of 0.0.
 * The profile id has no setter and reads null.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IAutoRelockProfileGroup;
import de.eq3.pscc.android.data.model.Group;

public class AutoRelockProfileGroup extends Group implements IAutoRelockProfileGroup<ChannelIdentifier> {

    private boolean active;
    private double autoRelockDelay;
    private String profileId;

    @Override
    public boolean getActive() {
        return active;
    }

    @Override
    public double getAutoRelockDelay() {
        return autoRelockDelay;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public void setActive(boolean aActive) {
        active = aActive;
    }

    @Override
    public void setAutoRelockDelay(double aAutoRelockDelay) {
        autoRelockDelay = aAutoRelockDelay;
    }
}
