/*
 * Mutable request body that sets a group's icon; the group id and icon stay null until their
 * setters are called, and the getters return the last values set.
 */
package de.eq3.pscc.android.api.dto.home.security;

import de.eq3.cbcs.platform.api.dto.rest.common.group.ISetGroupIconRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the icon of a group. Both values are filled through the setters.
 */
public class SetGroupIcon implements CallbackMarker, ISetGroupIconRequest {

    private String groupId;

    private String groupIcon;

    @Override
    public String getGroupId() {
        return groupId;
    }

    /**
     * The setters may be called in any order and more than once; the last value wins.
     */
    public void setGroupId(final String groupId) {
        this.groupId = groupId;
    }

    @Override
    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(final String groupIcon) {
        this.groupIcon = groupIcon;
    }

}
