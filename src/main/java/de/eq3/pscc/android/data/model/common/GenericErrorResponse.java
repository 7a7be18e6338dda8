package de.eq3.pscc.android.data.model.common;

/**
 * The DTO for a generic error without further information.
 *
 */
public class GenericErrorResponse extends ErrorResponse {
}
