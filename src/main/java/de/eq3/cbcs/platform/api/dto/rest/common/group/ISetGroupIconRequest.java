package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting the icon of a group.
 */
public interface ISetGroupIconRequest extends IGroupRequest {

    /**
     * Gets the icon identifier.
     *
     * @return icon identifier
     */
    @NotNull
    String getGroupIcon();
}
