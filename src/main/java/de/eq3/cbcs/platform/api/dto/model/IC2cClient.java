/*
 * Extends IClient with a required service identifier and an inactive flag that, being a boxed
 * Boolean, may be null.
 */
package de.eq3.cbcs.platform.api.dto.model;

import javax.validation.constraints.NotNull;

public interface IC2cClient extends IClient {
    @NotNull
    String getC2cServiceIdentifier();

    Boolean isInactive();
}
