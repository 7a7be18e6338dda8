/*
 * Creates an extended linked shutter group from sensor channels. It posts a
 * CreateExtendedLinkedGroupForSensorRequest to
 * "/hmip/group/linked/createExtendedLinkedShutterGroupForSensorChannels" and parses the reply as a
 * CreateExtendedLinkedGroupResponse.
 */
package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupForSensorRequest;
import de.eq3.pscc.android.api.dto.group.linked.CreateExtendedLinkedGroupResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class CreateExtendedLinkedShutterGroupForSensorCall
        extends AuthtokenHeaderRequest<CreateExtendedLinkedGroupForSensorRequest, CreateExtendedLinkedGroupResponse> {
    /**
     * The body type differs from the plain shutter group call, but the response type is the same.
     * A listener written for CreateExtendedLinkedGroupResponse can therefore serve both calls.
     * CreateExtendedLinkedGroupCall cannot stand in for this one, because it only accepts
     * CreateExtendedLinkedGroupRequest bodies.
     */
    public CreateExtendedLinkedShutterGroupForSensorCall(@NonNull String accessPointId, @NonNull CreateExtendedLinkedGroupForSensorRequest request, @NonNull Response.Listener<CreateExtendedLinkedGroupResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/createExtendedLinkedShutterGroupForSensorChannels", accessPointId, request, listener, new JsonConverter<>(CreateExtendedLinkedGroupResponse.class), authToken, baseUrl);
    }
}
