/*
 * Posts a GetPushNotificationSettings body to /hmip/client/getPushNotificationSettings with the
 * token headers, and hands the parsed PushNotificationSettings to the listener.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.GetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.PushNotificationSettings;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a GetPushNotificationSettings body to /hmip/client/getPushNotificationSettings. The answer
 * is a PushNotificationSettings.
 */
public class GetPushNotificationSettingsCall extends AuthtokenHeaderRequest<GetPushNotificationSettings, PushNotificationSettings> {

    /**
     * The converter maps the response bytes onto PushNotificationSettings with the app's shared
     * mapper; an empty body gives the listener null, and malformed JSON becomes a ParseError that
     * goes to the error listeners instead.
     */
    public GetPushNotificationSettingsCall(String accessPointId, GetPushNotificationSettings body, Listener<PushNotificationSettings> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/getPushNotificationSettings", accessPointId, body, listener, new JsonConverter<>(PushNotificationSettings.class), authToken, baseUrl);
    }
}
