package de.eq3.cbcs.platform.api.dto.rest.common;

import javax.validation.constraints.NotNull;

/**
 * Base of the error DTOs; subtypes add fields that belong to specific codes.
 */
public interface IErrorResponse {

    /**
     * @return the ErrorCode of this Response
     */
    @NotNull
    ErrorCode getErrorCode();

}
