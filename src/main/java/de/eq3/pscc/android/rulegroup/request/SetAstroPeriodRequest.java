/*
 * Posts a SetAstroPeriod DTO to the setAstroPeriod path and expects no typed reply, since the
 * response type is Void.
 */
package de.eq3.pscc.android.rulegroup.request;

import com.android.volley.Request.Method;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.group.rule.SetAstroPeriod;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sets the astro period.
 */
public class SetAstroPeriodRequest extends AuthtokenHeaderRequest<SetAstroPeriod, Void> {

    /**
     * The DTO carries all request data. The listener's Void type leaves it only null as a value.
     */
    public SetAstroPeriodRequest(String accessPointId, SetAstroPeriod dto, Response.Listener<Void> listener, String authToken, String baseUrl) {
        // Path, method and converter are fixed. Only the DTO and connection strings differ between
        // calls.
        super(Method.POST, "/hmip/group/rule/setAstroPeriod", accessPointId, dto, listener, new JsonConverter<Void>(Void.class), authToken, baseUrl);
    }

}
