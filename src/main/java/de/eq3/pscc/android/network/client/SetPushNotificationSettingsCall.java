/*
 * Posts a SetPushNotificationSettings body to /hmip/client/setPushNotificationSettings, the write
 * side of GetPushNotificationSettingsCall, with the AUTHTOKEN header when a token is given.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.SetPushNotificationSettings;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPushNotificationSettings body to /hmip/client/setPushNotificationSettings.
 */
public class SetPushNotificationSettingsCall extends AuthtokenHeaderRequest<SetPushNotificationSettings, Void> {

    /**
     * The body is serialised to JSON by VersionedRequest.getBody; the answer is not parsed, and
     * the listener gets null on success.
     */
    public SetPushNotificationSettingsCall(String accessPointId, SetPushNotificationSettings body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/setPushNotificationSettings", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
