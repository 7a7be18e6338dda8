package de.eq3.cbcs.platform.api.dto.rest.common.group;

import de.eq3.cbcs.platform.api.dto.model.IChannelIdentifier;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the channels of a group.
 */
public interface ISetGroupChannelsRequest<CI extends IChannelIdentifier> extends IGroupRequest {

    /**
     * Gets the channels.
     *
     * @return channels
     */
    @NotNull
    Set<CI> getChannels();
}
