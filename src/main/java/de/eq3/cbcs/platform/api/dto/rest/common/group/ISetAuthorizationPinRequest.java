package de.eq3.cbcs.platform.api.dto.rest.common.group;

import javax.validation.constraints.NotNull;

/**
 * DTO providing the data for setting an authorization pin.
 */
public interface ISetAuthorizationPinRequest {

    /**
     * Gets the new authorization pin.
     *
     * @return new authorization pin
     */
    @NotNull
    String getAuthorizationPin();
}
