/*
 * Posts a GetPushNotificationSounds body to /hmip/client/getPushNotificationSounds and delivers
 * the answer, parsed as PushNotificationSounds, to the listener.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.GetPushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.PushNotificationSounds;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a GetPushNotificationSounds body to /hmip/client/getPushNotificationSounds. The answer is a
 * PushNotificationSounds.
 */
public class GetPushNotificationSoundsCall extends AuthtokenHeaderRequest<GetPushNotificationSounds, PushNotificationSounds> {

    /**
     * Parsing happens in parseNetworkResponse through the converter built here; an empty answer
     * body yields null for the listener, while a body that fails to map turns into a ParseError
     * for the error listeners.
     */
    public GetPushNotificationSoundsCall(String accessPointId, GetPushNotificationSounds body, Listener<PushNotificationSounds> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/getPushNotificationSounds", accessPointId, body, listener, new JsonConverter<>(PushNotificationSounds.class), authToken, baseUrl);
    }
}
