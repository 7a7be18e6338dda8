/*
 * Holds the state of an access authorization profile group: an active flag, PIN and authorization
 * flags, client ids, visibility and a profile id. Only the active flag and the visibility have
 * setters. The rest have getters only and keep Java defaults on a new instance: false for the
 * flags, null for the set and the id.
 */
package de.eq3.pscc.android.data.model.groups;

import de.eq3.cbcs.platform.api.dto.model.groups.IAccessAuthorizationProfileGroup;
import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility.GroupVisibility;
import de.eq3.pscc.android.data.model.Group;

import java.util.Set;

public class AccessAuthorizationProfileGroup extends Group implements IAccessAuthorizationProfileGroup<ChannelIdentifier> {

    private boolean active;
    private boolean authorizationPinAssigned;
    private boolean authorized;
    private Set<String> clientIds;
    private GroupVisibility groupVisibility;
    private String profileId;

    @Override
    public Set<String> getClientIds() {
        return clientIds;
    }

    @Override
    public GroupVisibility getGroupVisibility() {
        return groupVisibility;
    }

    @Override
    public String getProfileId() {
        return profileId;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public boolean isAuthorizationPinAssigned() {
        return authorizationPinAssigned;
    }

    /**
     * The primitive field is autoboxed, so this never returns null even though the return type is
     * Boolean.
     */
    @Override
    public Boolean isAuthorized() {
        return authorized;
    }

    @Override
    public void setActive(boolean aActive) {
        active = aActive;
    }

    @Override
    public void setGroupVisibility(GroupVisibility aGroupVisibility) {
        groupVisibility = aGroupVisibility;
    }
}
