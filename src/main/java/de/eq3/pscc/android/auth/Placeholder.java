/*
 * Offers one static method that takes an ApiFailureListener and has an empty body.
 */
package de.eq3.pscc.android.auth;

public final class Placeholder {
    /**
     * Does nothing.
     */
    public static void handle(AccessAuthorizationHelper.ApiFailureListener listener) {
    }
}
