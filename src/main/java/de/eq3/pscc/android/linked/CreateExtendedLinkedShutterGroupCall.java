/*
 * Posts a CreateExtendedLinkedGroupRequest to
 * "/hmip/group/linked/createExtendedLinkedShutterGroup" for one access point and passes the parsed
 * CreateExtendedLinkedGroupResponse to the listener. It is a fixed-path counterpart of
 * CreateExtendedLinkedGroupCall.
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

public class CreateExtendedLinkedShutterGroupCall
        extends AuthtokenHeaderRequest<CreateExtendedLinkedGroupRequest, CreateExtendedLinkedGroupResponse> {
    /**
     * The request and response types match those of the switching group call, so only this path
     * string separates the two. Passing the path
     * "/hmip/group/linked/createExtendedLinkedShutterGroup" to CreateExtendedLinkedGroupCall
     * builds the same superclass arguments as this constructor does.
     */
    public CreateExtendedLinkedShutterGroupCall(@NonNull String accessPointId, @NonNull CreateExtendedLinkedGroupRequest request, @NonNull Response.Listener<CreateExtendedLinkedGroupResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/createExtendedLinkedShutterGroup", accessPointId, request, listener, new JsonConverter<>(CreateExtendedLinkedGroupResponse.class), authToken, baseUrl);
    }
}
