package de.eq3.pscc.android.network.request;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Computes the CLIENTAUTH header value that every request (and the websocket) carries for an
 * access point: the Base64 of the SHA-512 digest of the access point id.
 */
public final class ClientAuthRequest {

    private ClientAuthRequest() {
    }

    public static String computeClientAuth(String accessPointId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-512");
            byte[] hash = digest.digest(String.valueOf(accessPointId).getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
