/*
 * Switching solution of a home adding four non-null sets of group strings: switching and shutter
 * profile groups plus their extended linked counterparts.
 */
package de.eq3.cbcs.platform.api.dto.model.homes;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface ISwitchingHome extends IAbstractFunctionalHome {

    @NotNull
    Set<String> getSwitchingProfileGroups();

    @NotNull
    Set<String> getShutterProfileGroups();

    @NotNull
    Set<String> getExtendedLinkedSwitchingGroups();

    @NotNull
    Set<String> getExtendedLinkedShutterGroups();
}
