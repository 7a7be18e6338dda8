/*
 * Assigns actuator channels to a linked group by posting a SetGroupChannels body to
 * "/hmip/group/linked/setGroupActuatorChannels". The reply is parsed as a
 * ListAssignableChannelsResponse, which reuses the listing call's result type.
 */
package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetGroupActuatorChannelsCall
        extends AuthtokenHeaderRequest<SetGroupChannels, ListAssignableChannelsResponse> {
    /**
     * The body type comes from the group package, not the linked package, and is shared with
     * SetGroupSensorChannelsCall. For the same request object, only the endpoint path decides
     * whether actuator or sensor channels are set.
     */
    public SetGroupActuatorChannelsCall(@NonNull String accessPointId, @NonNull SetGroupChannels request, @NonNull Response.Listener<ListAssignableChannelsResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/setGroupActuatorChannels", accessPointId, request, listener, new JsonConverter<>(ListAssignableChannelsResponse.class), authToken, baseUrl);
    }
}
