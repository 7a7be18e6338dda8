package de.eq3.cbcs.platform.api.dto.rest.common.home;

import de.eq3.cbcs.platform.api.dto.model.client.IClientCharacteristics;

import javax.validation.constraints.NotNull;

/**
 * Base interface for requests that allow client type specific configuration for checking for state changes.
 */
public interface IGetCurrentStateRequest<T extends IClientCharacteristics> {

    /**
     * The client characteristics to use.
     *
     * @return the client characteristics to use
     */
    @NotNull
    T getClientCharacteristics();

}
