/*
 * Posts a SetWindSpeedThreshold DTO to the setWindSpeedThreshold path with a Void reply. All setup
 * happens in the constructor.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetWindSpeedThreshold;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Wind speed threshold request.
 */
public class SetWindSpeedThresholdRequest extends AuthtokenHeaderRequest<SetWindSpeedThreshold, Void> {

    /**
     * Arguments are forwarded in the same order as every other request here. The three Strings can
     * be swapped without a compile error.
     */
    public SetWindSpeedThresholdRequest(String accessPointId, SetWindSpeedThreshold dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // Method and path are fixed, and the Void converter means no response object is passed on.
        super(Method.POST, "/hmip/group/rule/setWindSpeedThreshold", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
