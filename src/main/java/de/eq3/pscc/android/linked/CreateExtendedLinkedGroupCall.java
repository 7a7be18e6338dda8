package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Unlike the other create calls, this one has no fixed endpoint: the caller chooses the path.
 * Every other part of the request is fixed, namely the POST method, a
 * CreateExtendedLinkedGroupRequest body and a CreateExtendedLinkedGroupResponse result. One class
 * can therefore post the same body shape to any endpoint that accepts it.
 */
public class CreateExtendedLinkedGroupCall
        extends AuthtokenHeaderRequest<CreateExtendedLinkedGroupRequest, CreateExtendedLinkedGroupResponse> {
    /**
     * The parameter path sits between authToken and baseUrl, so three adjacent String parameters can
     * be swapped silently at a call site.
     */
    public CreateExtendedLinkedGroupCall(@NonNull String accessPointId, @NonNull CreateExtendedLinkedGroupRequest request, @NonNull Response.Listener<CreateExtendedLinkedGroupResponse> listener, @NonNull String authToken, @NonNull String path, @Nullable String baseUrl) {
        // The path argument is forwarded without any check or prefix, so it must already be in the
        // form the superclass expects. The fixed-path calls pass strings that start with "/hmip/",
        // for example "/hmip/group/linked/createExtendedLinkedShutterGroup".
        super(Method.POST, path, accessPointId, request, listener, new JsonConverter<>(CreateExtendedLinkedGroupResponse.class), authToken, baseUrl);
    }
}
