/*
 * Sends a POST to the fixed path "/hmip/group/heating/setHotWaterState" for one access point, with
 * a SetHotWaterSwitchStateRequest as its body and no typed result. The request is built on
 * AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.heating;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.heating.SetHotWaterSwitchStateRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetHotWaterSwitchStateCall
        extends AuthtokenHeaderRequest<SetHotWaterSwitchStateRequest, Void> {
    /**
     * The caller's arguments keep their order. The constructor puts the POST method and the path
     * in front of them and a Void converter between listener and authToken. The listener is typed
     * Void, so the only value it can ever receive is null.
     */
    public SetHotWaterSwitchStateCall(@NonNull String accessPointId, @NonNull SetHotWaterSwitchStateRequest request, @NonNull Response.Listener<Void> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/heating/setHotWaterState", accessPointId, request, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
