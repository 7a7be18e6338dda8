/*
 * Posts a SetHumidityLimitEnabled body to "/hmip/group/heating/setHumidityLimitEnabled" for the
 * given access point through AuthtokenHeaderRequest, and no result data is typed for the caller.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetHumidityLimitEnabledCall
        extends AuthtokenHeaderRequest<SetHumidityLimitEnabled, Void> {
    /**
     * Only the path and the body type differ from the other heating setters in this package.
     * Because the JsonConverter is bound to Void.class, any result handed to the Response.Listener
     * is null. The nullable baseUrl is passed last without a check.
     */
    public SetHumidityLimitEnabledCall(@NonNull String accessPointId, @NonNull SetHumidityLimitEnabled request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setHumidityLimitEnabled", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
