/*
 * Posts a CreateExtendedLinkedGroupRequest to
 * "/hmip/group/linked/createExtendedLinkedSwitchingGroup" for the access point given and hands the
 * resulting CreateExtendedLinkedGroupResponse to the listener, on top of AuthtokenHeaderRequest.
 */
package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class CreateExtendedLinkedSwitchingGroupCall
        extends AuthtokenHeaderRequest<CreateExtendedLinkedGroupRequest, CreateExtendedLinkedGroupResponse> {
    /**
     * Only the endpoint string differs from CreateExtendedLinkedShutterGroupCall. Body type,
     * response converter, method and argument order are all the same. The caller's values are
     * forwarded unchanged, and baseUrl may be null.
     */
    public CreateExtendedLinkedSwitchingGroupCall(@NonNull String accessPointId, @NonNull CreateExtendedLinkedGroupRequest request, @NonNull Response.Listener<CreateExtendedLinkedGroupResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/createExtendedLinkedSwitchingGroup", accessPointId, request, listener, new JsonConverter<>(CreateExtendedLinkedGroupResponse.class), authToken, baseUrl);
    }
}
