/*
 * Auth request that adds a required sgtin and device name to the device ID it inherits.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.auth;

import javax.validation.constraints.NotNull;

public interface IConnectionRequestRequest extends IAuthRequest {

    @NotNull
    String getSgtin();

    @NotNull
    String getDeviceName();

}
