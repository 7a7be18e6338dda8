/*
 * Distinguishes the system PIN from an access authorization PIN.
 */
package de.eq3.pscc.android.auth;

public enum PinType {
    SYSTEM_PIN,
    ACCESS_AUTHORIZATION_PIN
}
