/*
 * Sends a SetMountingOrientation object by POST to the mounting-orientation configuration endpoint
 * of one access point, through AuthtokenHeaderRequest with the caller's token.
 */
package de.eq3.pscc.android.request.configuration;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.device.configuration.SetMountingOrientation;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMountingOrientationRequest extends AuthtokenHeaderRequest<SetMountingOrientation, Void> {

    public SetMountingOrientationRequest(String accessPointId, SetMountingOrientation requestObject, Listener<Void> listener, String authToken, String baseUrl) {
        // The Void.class converter matches Listener<Void>, so the listener learns the call
        // succeeded but gets no data back.
        super(Method.POST, "/hmip/device/configuration/setMountingOrientation", accessPointId, requestObject, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }

}
