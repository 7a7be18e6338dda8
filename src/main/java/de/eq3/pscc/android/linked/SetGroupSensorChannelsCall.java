/*
 * Posts a SetGroupChannels body to "/hmip/group/linked/setGroupSensorChannels" and delivers a
 * parsed ListAssignableChannelsResponse. It is the sensor-side twin of
 * SetGroupActuatorChannelsCall.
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

public class SetGroupSensorChannelsCall
        extends AuthtokenHeaderRequest<SetGroupChannels, ListAssignableChannelsResponse> {
    /**
     * Apart from the path, the constructor is identical to the actuator variant. A listener for
     * ListAssignableChannelsResponse can be shared across the list, actuator and sensor calls, and
     * baseUrl may be null.
     */
    public SetGroupSensorChannelsCall(@NonNull String accessPointId, @NonNull SetGroupChannels request, @NonNull Response.Listener<ListAssignableChannelsResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/setGroupSensorChannels", accessPointId, request, listener, new JsonConverter<>(ListAssignableChannelsResponse.class), authToken, baseUrl);
    }
}
