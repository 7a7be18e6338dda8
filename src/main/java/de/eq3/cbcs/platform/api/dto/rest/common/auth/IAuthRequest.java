package de.eq3.cbcs.platform.api.dto.rest.common.auth;

import javax.validation.constraints.NotNull;

/**
 * Base of the auth requests; every one of them names the requesting device by its id.
 */
public interface IAuthRequest {

    /**
     * @return the device id of the requesting device
     */
    @NotNull
    String getDeviceId();

}
