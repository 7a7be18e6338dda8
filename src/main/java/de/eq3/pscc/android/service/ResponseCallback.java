package de.eq3.pscc.android.service;

/**
 * Callback that receives the response of a backend call.
 *
 * @param <T> type of the response
 */
public interface ResponseCallback<T> {

    /**
     * For a Void response the argument can only be null.
     */
    void onResponse(T response);
}
