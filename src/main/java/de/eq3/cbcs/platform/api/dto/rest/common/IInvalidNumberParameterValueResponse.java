package de.eq3.cbcs.platform.api.dto.rest.common;

import javax.validation.constraints.NotNull;

/**
 * Min and max are typed as Number, so callers must not assume Integer when comparing them.
 */
public interface IInvalidNumberParameterValueResponse extends IErrorResponse {

    /**
     * only in case of: {@link ErrorCode#INVALID_NUMBER_PARAMETER_VALUE}
     *
     * @return the allowed minimum value
     */
    @NotNull
    Number getMinValue();

    /**
     * only in case of: {@link ErrorCode#INVALID_NUMBER_PARAMETER_VALUE}
     *
     * @return the allowed maximum value
     */
    @NotNull
    Number getMaxValue();

}
