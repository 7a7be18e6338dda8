/*
 * Client request that pairs the client ID it inherits with a required label.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.client;

import javax.validation.constraints.NotNull;

public interface ISetClientLabelRequest extends IClientRequest {

    @NotNull
    String getLabel();

}
