/*
 * Extends the shutter-level request with a slats level, so one object answers both the shutter and
 * the slats interface; the id and shutter level live in the parent.
 */
package de.eq3.pscc.android.api.dto.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetSlatsLevelRequest;

/**
 * Sets the slats level of a group
 */
@Deprecated
public class SetGroupSlatsLevel extends SetGroupShutterLevel implements ISetSlatsLevelRequest {

    private final double slatsLevel;

    public SetGroupSlatsLevel(final String groupId, final double shutterLevel, final double slatsLevel) {
        super(groupId, shutterLevel);
        this.slatsLevel = slatsLevel;
    }

    @Override
    public double getSlatsLevel() {
        return slatsLevel;
    }

}
