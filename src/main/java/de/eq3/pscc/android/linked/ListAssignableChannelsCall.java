/*
 * Queries assignable channels by posting a ListAssignableChannelsRequest to
 * "/hmip/group/linked/listAssignableChannels". The reply is parsed as a
 * ListAssignableChannelsResponse, the same type that both set-channels calls in this package
 * return.
 */
package de.eq3.pscc.android.linked;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class ListAssignableChannelsCall
        extends AuthtokenHeaderRequest<ListAssignableChannelsRequest, ListAssignableChannelsResponse> {
    /**
     * Although this call reads data, it uses POST, because the query travels in the request body.
     * The JsonConverter is built for ListAssignableChannelsResponse.class, so the listener
     * receives that parsed object.
     */
    public ListAssignableChannelsCall(@NonNull String accessPointId, @NonNull ListAssignableChannelsRequest request, @NonNull Response.Listener<ListAssignableChannelsResponse> listener, @NonNull String authToken, @Nullable String baseUrl) {
        super(Method.POST, "/hmip/group/linked/listAssignableChannels", accessPointId, request, listener, new JsonConverter<>(ListAssignableChannelsResponse.class), authToken, baseUrl);
    }
}
