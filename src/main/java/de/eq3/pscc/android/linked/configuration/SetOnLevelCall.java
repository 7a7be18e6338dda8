/*
 * Posts a SetOnLevelRequest to "/hmip/group/linked/configuration/setOnLevel" for the given access
 * point through AuthtokenHeaderRequest. It returns no typed data.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.configuration.SetOnLevelRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetOnLevelCall extends AuthtokenHeaderRequest<SetOnLevelRequest, Void> {
    /**
     * Each argument is forwarded unchanged. The POST method and the fixed path go first, and a
     * Void converter is inserted after the listener. Because of that converter the listener can
     * only receive null, and baseUrl may be null.
     */
    public SetOnLevelCall(@NonNull String accessPointId, @NonNull SetOnLevelRequest request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setOnLevel", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
