package de.eq3.pscc.android.service.cloud.rest.request.control;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SendDoorCommand;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SendDoorCommand body to /hmip/device/control/sendDoorCommand.
 */
public class SendDoorCommandRequest extends AuthtokenHeaderRequest<SendDoorCommand, Void> {

    public SendDoorCommandRequest(String accessPointId, SendDoorCommand body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/control/sendDoorCommand", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
