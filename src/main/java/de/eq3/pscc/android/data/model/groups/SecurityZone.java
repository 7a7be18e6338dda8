/*
 * Represents a security zone group. It holds a zone assignment index, active and silent switches,
 * and read-only detection state such as window position, sabotage, motion and presence. It also
 * keeps a set of device channels that may be ignored. Only active, silent and the zone assignment
 * index can be changed through methods here.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.common.WindowPosition;
import de.eq3.cbcs.platform.api.dto.model.groups.ISecurityZone;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureZoneAssignmentIndex;
import de.eq3.pscc.android.data.model.Group;

import java.util.Set;

public class SecurityZone extends Group implements ISecurityZone<ChannelIdentifier> {

    /**
     * The getter hands out this same Set instance, so a caller that changes it changes the zone's
     * state. It is null until assigned.
     */
    private Set<ChannelIdentifier> ignorableDeviceChannels;
    private WindowPosition windowState;
    private Boolean sabotage;
    private Boolean motionDetected;
    private Boolean presenceDetected;
    private IFeatureZoneAssignmentIndex.ZoneAssignmentIndex zoneAssignmentIndex;
    /**
     * These primitive booleans default to false, unlike the boxed detection flags and
     * configPending, which start as null.
     */
    private boolean active;
    private boolean silent;
    private Boolean configPending;

    @Override
    public Set<ChannelIdentifier> getIgnorableDeviceChannels() {
        return this.ignorableDeviceChannels;
    }

    @Override
    public WindowPosition getWindowState() {
        return this.windowState;
    }

    @Override
    public IFeatureZoneAssignmentIndex.ZoneAssignmentIndex getZoneAssignmentIndex() {
        return this.zoneAssignmentIndex;
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    @Override
    public Boolean isConfigPending() {
        return this.configPending;
    }

    @Override
    public Boolean isMotionDetected() {
        return this.motionDetected;
    }

    @Override
    public Boolean isPresenceDetected() {
        return this.presenceDetected;
    }

    @Override
    public Boolean isSabotage() {
        return this.sabotage;
    }

    @Override
    public boolean isSilent() {
        return this.silent;
    }

    /**
     * setActive and setSilent are public but are not interface overrides, unlike
     * setZoneAssignmentIndex.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    @Override
    public void setZoneAssignmentIndex(IFeatureZoneAssignmentIndex.ZoneAssignmentIndex zoneAssignmentIndex) {
        this.zoneAssignmentIndex = zoneAssignmentIndex;
    }
}
