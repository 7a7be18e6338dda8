/*
 * Access-control solution of a home. On top of the base functional groups it adds five non-null
 * sets of group strings: lock, auto-relock and access-authorization profiles, plus extended linked
 * garage-door and notification groups.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IAccessControlHome extends IAbstractFunctionalHome {

    @NotNull
    Set<String> getLockProfileGroups();

    @NotNull
    Set<String> getAutoRelockProfileGroups();

    @NotNull
    Set<String> getAccessAuthorizationProfileGroups();

    @NotNull
    Set<String> getExtendedLinkedGarageDoorGroups();

    @NotNull
    Set<String> getExtendedLinkedNotificationGroups();
}
