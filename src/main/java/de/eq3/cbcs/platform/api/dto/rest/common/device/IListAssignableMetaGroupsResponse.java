package de.eq3.cbcs.platform.api.dto.rest.common.device;

import java.util.Set;

import javax.validation.constraints.NotNull;

public interface IListAssignableMetaGroupsResponse {

    /**
     * @return Set of all assignable Meta-Group IDs
     */
    @NotNull
    Set<String> getMetaGroups();

    /**
     * @return {@code true} - if creating a new Meta(-Group) is allowed, {@code false} otherwise
     */
    @NotNull
    boolean isNewGroupAssignable();

}
