/*
 * Posts a SetGroupShutterLevel, a type from the switching DTO package, to
 * "/hmip/group/linked/configuration/setBottomShutterLevel", using AuthtokenHeaderRequest and
 * expecting no typed result.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetBottomShutterLevelCall extends AuthtokenHeaderRequest<SetGroupShutterLevel, Void> {
    /**
     * The DTO is forwarded as the request body without changes. SetTopShutterLevelCall takes the
     * same DTO type, so the choice of constructor alone decides whether the bottom or the top
     * level endpoint is hit. The listener's Void result can only be null.
     */
    public SetBottomShutterLevelCall(@NonNull String accessPointId, @NonNull SetGroupShutterLevel dto,
                                     @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setBottomShutterLevel", accessPointId, dto, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
