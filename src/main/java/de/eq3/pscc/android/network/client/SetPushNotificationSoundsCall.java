/*
 * Posts a SetPushNotificationSounds body to /hmip/client/setPushNotificationSounds, the write side
 * of GetPushNotificationSoundsCall, adding the token header when one is given.
 */
package de.eq3.pscc.android.network.client;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.client.SetPushNotificationSounds;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetPushNotificationSounds body to /hmip/client/setPushNotificationSounds.
 */
public class SetPushNotificationSoundsCall extends AuthtokenHeaderRequest<SetPushNotificationSounds, Void> {

    /**
     * Success carries no data, since the Void converter ignores the body; failures reach only
     * listeners added through addErrorListener.
     */
    public SetPushNotificationSoundsCall(String accessPointId, SetPushNotificationSounds body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/client/setPushNotificationSounds", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
