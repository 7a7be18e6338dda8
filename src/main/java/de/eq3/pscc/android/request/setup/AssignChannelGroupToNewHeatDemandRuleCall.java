/*
 * Sends an AssignChannelGroupToNewHeatDemandRuleRequest body as an authenticated POST to the
 * device heating path of the same name, with a Void answer type.
 */
package de.eq3.pscc.android.request.setup;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.device.setup.AssignChannelGroupToNewHeatDemandRuleRequest;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a AssignChannelGroupToNewHeatDemandRuleRequest body to
 * /hmip/device/heating/assignChannelGroupToNewHeatDemandRule.
 */
public class AssignChannelGroupToNewHeatDemandRuleCall extends AuthtokenHeaderRequest<AssignChannelGroupToNewHeatDemandRuleRequest, Void> {

    /**
     * accessPointId, authToken and baseUrl are all Strings and reach AuthtokenHeaderRequest by
     * position alone, so keep their order when editing the signature.
     */
    public AssignChannelGroupToNewHeatDemandRuleCall(String accessPointId, AssignChannelGroupToNewHeatDemandRuleRequest body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/device/heating/assignChannelGroupToNewHeatDemandRule", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
