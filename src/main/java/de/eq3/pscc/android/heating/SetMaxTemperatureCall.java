/*
 * Sends a SetMaxTemperature body by POST to "/hmip/group/heating/setMaxTemperature" for the access
 * point given, on top of AuthtokenHeaderRequest, with no typed response.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetMaxTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMaxTemperatureCall
        extends AuthtokenHeaderRequest<SetMaxTemperature, Void> {
    /**
     * Nothing is validated or transformed here; the request object goes straight to the superclass
     * as the body. A converter for Void.class makes null the only result the listener can get, and
     * the nullable baseUrl is passed through as is.
     */
    public SetMaxTemperatureCall(@NonNull String accessPointId, @NonNull SetMaxTemperature request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setMaxTemperature", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
