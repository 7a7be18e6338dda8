/*
 * Assigns channels to a profile group by posting a SetGroupChannels body to setGroupChannels with
 * the auth token. The reply is decoded with the same ListProfileGroupAssignableChannelsResponse
 * type that listAssignableChannels returns.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.SetGroupChannels;
import de.eq3.pscc.android.api.dto.group.profile.ListProfileGroupAssignableChannelsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

public class SetGroupChannelsCall extends AuthtokenHeaderRequest<SetGroupChannels, ListProfileGroupAssignableChannelsResponse>{
    
    /**
     * The same SetGroupChannels type also feeds the linked-profile actor and sensor calls, so
     * changing its fields changes those request bodies too.
     */
    public SetGroupChannelsCall(String accessPointId, SetGroupChannels request,
            Listener<ListProfileGroupAssignableChannelsResponse> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/setGroupChannels", accessPointId, request, listener,
                new JsonConverter<ListProfileGroupAssignableChannelsResponse>(ListProfileGroupAssignableChannelsResponse.class), authToken, baseUrl);
    }

}
