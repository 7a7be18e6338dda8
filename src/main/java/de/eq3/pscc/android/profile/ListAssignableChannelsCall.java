/*
 * Asks for the channels that can be assigned to a profile group. A ListAssignableChannelsRequest
 * from the group.linked DTO package is posted to the profile listAssignableChannels path with the
 * auth token, and the reply becomes ListProfileGroupAssignableChannelsResponse.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.linked.ListAssignableChannelsRequest;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class ListAssignableChannelsCall extends AuthtokenHeaderRequest<ListAssignableChannelsRequest, ListProfileGroupAssignableChannelsResponse> {
    
    /**
     * No PIN is passed; the call relies only on the auth-token parent, whose constructor takes the
     * converter before authToken and baseUrl.
     */
    public ListAssignableChannelsCall(String accessPointId, ListAssignableChannelsRequest request,
            Listener<ListProfileGroupAssignableChannelsResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/listAssignableChannels", accessPointId, request, listener,
                new JsonConverter<ListProfileGroupAssignableChannelsResponse>(ListProfileGroupAssignableChannelsResponse.class), authToken, baseUrl);
    }
    
}
