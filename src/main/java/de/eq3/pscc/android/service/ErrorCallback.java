package de.eq3.pscc.android.service;

import de.eq3.pscc.android.data.model.common.ErrorResponse;

/**
 * Callback for error responses.
 */
public interface ErrorCallback {

    /**
     * ErrorCallback declares two abstract methods, so it is not a functional interface and cannot
     * be given as a lambda. Every implementation must handle both the case with an error body and
     * the case without one.
     */
    void onErrorResponse(int statusCode, ErrorResponse error);

    /** Overload without an error body. */
    void onErrorResponse(int statusCode);
}
