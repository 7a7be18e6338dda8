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
 * A generic create call: the endpoint comes from the caller rather than being fixed. Callers pick
 * the group-type path.
 */
public class CreateExtendedLinkedGroupCall
        extends AuthtokenHeaderRequest<CreateExtendedLinkedGroupRequest, CreateExtendedLinkedGroupResponse> {
    /**
     * The parameter url sits between clientAuth and pin, so three adjacent String parameters can
     * be swapped silently at a call site.
     */
    public CreateExtendedLinkedGroupCall(@NonNull String authToken, @NonNull CreateExtendedLinkedGroupRequest request, @NonNull Response.Listener<CreateExtendedLinkedGroupResponse> listener, @NonNull String clientAuth, @NonNull String url, @Nullable String pin) {
        super(Method.POST, url, authToken, request, listener, new JsonConverter<>(CreateExtendedLinkedGroupResponse.class), clientAuth, pin);
    }
}
