/*
 * Pairs a key string with a PinType, set either directly or through the constructor.
 */
package de.eq3.pscc.android.auth;

public class AuthRequest {
    public String key;
    public PinType pinType;

    public AuthRequest() {
    }

    public AuthRequest(String key, PinType pinType) {
        this.key = key;
        this.pinType = pinType;
    }


}
