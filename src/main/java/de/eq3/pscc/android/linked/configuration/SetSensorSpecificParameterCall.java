/*
 * Posts a SetSensorSpecificParameterRequest to
 * "/hmip/group/linked/configuration/setSensorSpecificParameter" for one access point via
 * AuthtokenHeaderRequest. No typed result is returned.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetSensorSpecificParameterRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetSensorSpecificParameterCall
        extends AuthtokenHeaderRequest<SetSensorSpecificParameterRequest, Void> {
    /**
     * The constructor only adds the method, the path and a converter bound to Void.class before
     * passing everything to the superclass. The listener therefore sees null as its sole possible
     * value. The request body is not inspected, and baseUrl is nullable.
     */
    public SetSensorSpecificParameterCall(@NonNull String accessPointId, @NonNull SetSensorSpecificParameterRequest request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setSensorSpecificParameter", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
