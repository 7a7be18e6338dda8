/*
 * Holds the on flag and dim level shared by the switching group types that extend it.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IBaseSwitchingGroup;
import de.eq3.pscc.android.data.model.Group;

public abstract class AbstractSwitchingGroup extends Group implements IBaseSwitchingGroup<ChannelIdentifier> {

    /**
     * These defaults make a new group read as off at level 0.0 rather than null, though the
     * setters can still store null.
     */
    private Boolean on = Boolean.FALSE;
    private Double dimLevel = 0.0d;

    @Override
    public Double getDimLevel() {
        return dimLevel;
    }

    @Override
    public Boolean isOn() {
        return on;
    }

    @Override
    public void setDimLevel(Double aDimLevel) {
        dimLevel = aDimLevel;
    }

    @Override
    public void setOn(Boolean aOn) {
        on = aOn;
    }
}
