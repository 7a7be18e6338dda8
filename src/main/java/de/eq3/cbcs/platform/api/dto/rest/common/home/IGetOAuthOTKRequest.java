package de.eq3.cbcs.platform.api.dto.rest.common.home;

/**
 * An {@link IGetOAuthOTKRequest} is used to retrieve a one-time-key, to authenticate a client later on to connect via
 * websockets to the Home.
 *
 */
public interface IGetOAuthOTKRequest {
}
