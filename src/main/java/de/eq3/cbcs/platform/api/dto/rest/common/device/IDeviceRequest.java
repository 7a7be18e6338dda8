/*
 * Base request that exposes a required device ID, which the device requests here inherit directly
 * or through the channel requests.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.device;

import javax.validation.constraints.NotNull;

public interface IDeviceRequest {

    @NotNull
    String getDeviceId();
}
