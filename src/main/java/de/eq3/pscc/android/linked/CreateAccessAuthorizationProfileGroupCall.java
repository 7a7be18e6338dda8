/*
 * Posts a CreateExtendedLinkedGroupRequest to
 * "/hmip/group/linkedProfile/createAccessAuthorizationProfileGroup" and delivers the parsed
 * CreateAccessAuthorizationProfileGroupResponse to the listener. It reuses the request type of the
 * extended linked group calls in the sibling package. It is the only call here built on PinRequest
 * rather than AuthtokenHeaderRequest, so it also carries an optional pin.
 */
package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linkedProfile.CreateAccessAuthorizationProfileGroupResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class CreateAccessAuthorizationProfileGroupCall
        extends PinRequest<CreateExtendedLinkedGroupRequest, CreateAccessAuthorizationProfileGroupResponse> {
    public CreateAccessAuthorizationProfileGroupCall(@NonNull String accessPointId, @NonNull CreateExtendedLinkedGroupRequest request, @NonNull Response.Listener<CreateAccessAuthorizationProfileGroupResponse> listener, @NonNull String authToken, @Nullable String pin, @NonNull String baseUrl) {
        // The baseUrl is forwarded as the final argument, so callers must supply it. The
        // response is parsed into CreateAccessAuthorizationProfileGroupResponse.
        super(Method.POST, "/hmip/group/linkedProfile/createAccessAuthorizationProfileGroup", accessPointId, request, listener, new JsonConverter<>(CreateAccessAuthorizationProfileGroupResponse.class), authToken, pin, baseUrl);
    }
}
