/*
 * Posts a SetGroupShutterLevel to "/hmip/group/linked/configuration/setTopShutterLevel" for one
 * access point, using AuthtokenHeaderRequest and expecting no typed result.
 */
package de.eq3.pscc.android.linked.configuration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.switching.SetGroupShutterLevel;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetTopShutterLevelCall extends AuthtokenHeaderRequest<SetGroupShutterLevel, Void> {
    /**
     * This matches SetBottomShutterLevelCall argument for argument, and only the top-level path
     * differs. Swapping the two classes would still compile and would silently target the other
     * endpoint. The listener's result can only be null.
     */
    public SetTopShutterLevelCall(@NonNull String accessPointId, @NonNull SetGroupShutterLevel dto,
                                  @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/configuration/setTopShutterLevel", accessPointId, dto, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
