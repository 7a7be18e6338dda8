package de.eq3.pscc.android.data.model.common;

import de.eq3.cbcs.platform.api.dto.rest.common.IErrorResponse;
import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;

/**
 * The base DTO for all error response indicating a failed REST interaction.
 *
 */
public abstract class ErrorResponse implements IErrorResponse {

	/**
	 * Null until set; the subclasses inherit this code and add their own details.
	 */
	private ErrorCode errorCode;

	@Override
	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(final ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

}
