/*
 * Posts a SetMotionDetectionSendInterval object to the matching configuration endpoint, routed by
 * access point ID and built on AuthtokenHeaderRequest with token and base URL.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMotionDetectionSendIntervalRequest extends AuthtokenHeaderRequest<SetMotionDetectionSendInterval, Void> {

    public SetMotionDetectionSendIntervalRequest(String accessPointId, SetMotionDetectionSendInterval requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // Conversion into Void.class fits the Void listener, so a completed call delivers no
        // value, only the fact of success.
        super(Method.POST, "/hmip/device/configuration/setMotionDetectionSendInterval", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
