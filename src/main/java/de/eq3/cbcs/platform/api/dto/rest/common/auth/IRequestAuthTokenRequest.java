package de.eq3.cbcs.platform.api.dto.rest.common.auth;

/**
 * Requests an auth token for the device named by its id.
 */
public interface IRequestAuthTokenRequest extends IAuthRequest {

}
