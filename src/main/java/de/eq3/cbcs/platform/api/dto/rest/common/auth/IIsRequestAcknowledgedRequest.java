package de.eq3.cbcs.platform.api.dto.rest.common.auth;

/**
 * Asks whether the access point has acknowledged a device's connection request.
 */
public interface IIsRequestAcknowledgedRequest extends IAuthRequest {

}
