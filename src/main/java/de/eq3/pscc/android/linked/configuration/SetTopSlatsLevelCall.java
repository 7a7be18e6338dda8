/*
 * Sends a SetGroupSlatsLevel body by POST to "/hmip/group/linked/configuration/setTopSlatsLevel"
 * for the given access point, without a typed result.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupSlatsLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetTopSlatsLevelCall extends AuthtokenHeaderRequest<SetGroupSlatsLevel, Void> {
    /**
     * The DTO type and argument order are the same as in SetBottomSlatsLevelCall. Only the
     * endpoint separates the two calls, so choosing the class selects the top or bottom slats. The
     * Void converter leaves null as the only value the listener gets.
     */
    public SetTopSlatsLevelCall(@NonNull String accessPointId, @NonNull SetGroupSlatsLevel dto,
                                @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setTopSlatsLevel", accessPointId, dto, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
