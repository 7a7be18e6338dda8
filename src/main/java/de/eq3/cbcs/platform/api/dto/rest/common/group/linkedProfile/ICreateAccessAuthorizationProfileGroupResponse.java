package de.eq3.cbcs.platform.api.dto.rest.common.group.linkedProfile;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import javax.validation.constraints.NotNull;

/**
 * Response to create an access authorization profile group.
 */
public interface ICreateAccessAuthorizationProfileGroupResponse<CI extends IChannelIdentifier> extends IListAssignablesResponse<CI> {

    /**
     * NotNull. The newly-created group identifier.
     */
    @NotNull
    String getGroupId();
}
