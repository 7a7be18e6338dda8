package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * An {@link de.eq3.cbcs.platform.api.dto.rest.common.home.ICreateSupportAuthTokenRequest} is used to create a support
 * AuthToken.
 *
 */
public interface ICreateSupportAuthTokenRequest {

    /**
     * @return how long the support auth token will be valid, in ms
     */
    @NotNull
    public long getValidityMillis();

}
