/*
 * Sends an UpdateAutoRelockProfile body by POST to updateAutoRelockProfile through PinRequest, so
 * a PIN goes with the auth token. The Void converter leaves the listener with no result data.
 */
package de.eq3.pscc.android.profile;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;
import de.eq3.pscc.android.api.dto.group.profile.UpdateAutoRelockProfile;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

public class UpdateAutoRelockProfileCall extends PinRequest<UpdateAutoRelockProfile, Void> {
    
    /**
     * The body parameter is named profile but fills the request slot of the parent constructor.
     */
    public UpdateAutoRelockProfileCall(String accessPointId, UpdateAutoRelockProfile profile,
            Listener<Void> listener, String authToken, String pin, String baseUrl) {
        super(Method.POST, "/hmip/group/profile/updateAutoRelockProfile", accessPointId, profile, listener,
                new JsonConverter<Void>(Void.class), authToken,pin, baseUrl);
    }
}
