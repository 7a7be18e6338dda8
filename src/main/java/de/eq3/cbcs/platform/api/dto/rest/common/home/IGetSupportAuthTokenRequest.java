package de.eq3.cbcs.platform.api.dto.rest.common.home;

/**
 * An {@link de.eq3.cbcs.platform.api.dto.rest.common.home.IGetSupportAuthTokenRequest} is used to retrieve a support
 * AuthToken.
 *
 */
public interface IGetSupportAuthTokenRequest {
}
