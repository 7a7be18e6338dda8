package de.eq3.cbcs.platform.api.dto.rest.common.home;

/**
 * An {@link de.eq3.cbcs.platform.api.dto.rest.common.home.ICheckAuthTokenRequest} can be used to access a client
 * registration via an AuthToken instead of an AccessPoint cloud connection.
 *
 */
public interface ICheckAuthTokenRequest {
}
