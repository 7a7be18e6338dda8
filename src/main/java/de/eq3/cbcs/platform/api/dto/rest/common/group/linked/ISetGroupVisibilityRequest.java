package de.eq3.cbcs.platform.api.dto.rest.common.group.linked;

import de.eq3.cbcs.platform.api.dto.model.groups.feature.IFeatureGroupVisibility;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Request to configure the visibility of group for users.
 *
 * This modifies the installation for a given group.
 */
public interface ISetGroupVisibilityRequest extends IGroupRequest {

    /**
     * NotNull.
     */
    @NotNull
    IFeatureGroupVisibility.GroupVisibility getGroupVisibility();
}
