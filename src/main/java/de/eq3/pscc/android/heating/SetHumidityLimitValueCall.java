/*
 * Issues a POST to "/hmip/group/heating/setHumidityLimitValue" whose body is a
 * SetHumidityLimitValue for one access point, using AuthtokenHeaderRequest as the transport base.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetHumidityLimitValue;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetHumidityLimitValueCall
        extends AuthtokenHeaderRequest<SetHumidityLimitValue, Void> {
    /**
     * All five parameters are forwarded unchanged and in their given order. The method, the fixed
     * path and a Void-typed JsonConverter are added around them. The listener can therefore only
     * see null as its result, and baseUrl may be null here.
     */
    public SetHumidityLimitValueCall(@NonNull String accessPointId, @NonNull SetHumidityLimitValue request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setHumidityLimitValue", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
