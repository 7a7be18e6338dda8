/*
 * Sends a SetOnTime body by POST to "/hmip/group/linked/configuration/setOnTime" for one access
 * point, built on AuthtokenHeaderRequest without a typed response.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnTime;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetOnTimeCall extends AuthtokenHeaderRequest<SetOnTime, Void> {
    /**
     * No conversion or validation happens here; the SetOnTime object is the body as given. A
     * Void-bound JsonConverter means the listener's result is always null.
     */
    public SetOnTimeCall(@NonNull String accessPointId, @NonNull SetOnTime request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setOnTime", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
