/*
 * Sends a SetGroupSlatsLevel body by POST to
 * "/hmip/group/linked/configuration/setBottomSlatsLevel" for one access point and produces no
 * typed result.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetBottomSlatsLevelCall extends AuthtokenHeaderRequest<SetGroupSlatsLevel, Void> {
    /**
     * The slats DTO type is shared with SetTopSlatsLevelCall, and only the path string differs
     * between the two. The JsonConverter targets Void.class, so the listener only ever receives
     * null. A null baseUrl is passed on without a check.
     */
    public SetBottomSlatsLevelCall(@NonNull String accessPointId, @NonNull SetGroupSlatsLevel dto,
                                   @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setBottomSlatsLevel", accessPointId, dto, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
