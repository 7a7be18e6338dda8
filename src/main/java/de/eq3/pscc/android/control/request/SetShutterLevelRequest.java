/*
 * A thin subclass that pins the shutter level call to POST and a reply without data.
 */
package de.eq3.pscc.android.control.request;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetShutterLevel body to /hmip/device/control/setShutterLevel.
 */
public class SetShutterLevelRequest extends AuthtokenHeaderRequest<SetShutterLevel, Void> {

    /**
     * Adds no behaviour; it only forwards the caller's arguments along with the fixed method and
     * path.
     */
    public SetShutterLevelRequest(String accessPointId, SetShutterLevel body, Listener<Void> listener, String authToken, String baseUrl) {
        // The listener's parameter is Void, so on success it is called with null and nothing to
        // read.
        super(Method.POST, "/hmip/device/control/setShutterLevel", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
