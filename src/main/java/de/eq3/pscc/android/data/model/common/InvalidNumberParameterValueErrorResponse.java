package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.rest.common.IInvalidNumberParameterValueResponse;

/**
 * The DTO for an error response that names the allowed range of a rejected number.
 *
 */
public class InvalidNumberParameterValueErrorResponse extends ErrorResponse implements IInvalidNumberParameterValueResponse {

    private Number minValue;
    private Number maxValue;

    @Override
    public Number getMinValue() {
        return this.minValue;
    }

    public void setMinValue(final Number minValue) {
        this.minValue = minValue;
    }

    @Override
    public Number getMaxValue() {
        return this.maxValue;
    }

    public void setMaxValue(final Number maxValue) {
        this.maxValue = maxValue;
    }
}
