/*
 * Contract for objects that carry a required auth token string and its expiration timestamp as a
 * long.
 */
package de.eq3.cbcs.platform.api.dto.model.common;

import javax.validation.constraints.NotNull;

public interface ISupportAuthToken {

    @NotNull
    String getAuthToken();

    @NotNull
    long getExpirationTimestamp();

}
