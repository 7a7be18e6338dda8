/*
 * Sends a SetMinTemperature body by POST to "/hmip/group/heating/setMinTemperature" for the access
 * point given, on top of AuthtokenHeaderRequest, with no typed response.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetMinTemperature;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetMinTemperatureCall
        extends AuthtokenHeaderRequest<SetMinTemperature, Void> {
    /**
     * This mirrors SetMaxTemperatureCall except for the path and the body type. The JsonConverter
     * is bound to Void.class, so the listener only ever receives null. Every caller argument
     * reaches the superclass unchanged, including a null baseUrl.
     */
    public SetMinTemperatureCall(@NonNull String accessPointId, @NonNull SetMinTemperature request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setMinTemperature", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
