/*
 * Posts a SetHoldTime body to /hmip/device/configuration/setHoldTime as a PinRequest, so it sends
 * the PIN header as well as AUTHTOKEN.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.configuration.SetHoldTime;
import de.eq3.pscc.android.network.request.PinRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetHoldTime body to /hmip/device/configuration/setHoldTime, with the PIN header.
 */
public class SetHoldTimeRequest extends PinRequest<SetHoldTime, Void> {

    /**
     * pin follows authToken here; a null or empty PIN sends no PIN header, and success passes null
     * to the listener.
     */
    public SetHoldTimeRequest(String accessPointId, SetHoldTime body, Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/device/configuration/setHoldTime", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, pin, baseUrl);
    }
}
