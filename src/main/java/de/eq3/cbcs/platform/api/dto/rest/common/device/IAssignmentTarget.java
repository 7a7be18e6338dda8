package de.eq3.cbcs.platform.api.dto.rest.common.device;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * Contains information about a possible assignment target.
 */
public interface IAssignmentTarget {

    /**
     * @return Set of all Meta-Group IDs selectable for the channel group
     */
    @NotNull
    Set<String> getMetaGroups();

    /**
     * @return a Set of available solutions
     */
    @NotNull
    Set<FunctionCategory> getSolutions();

    /**
     * @return {@code true} - if creating a new Meta(-Group) is allowed, {@code false} otherwise
     */
    @NotNull
    boolean isNewGroupAssignable();

}
