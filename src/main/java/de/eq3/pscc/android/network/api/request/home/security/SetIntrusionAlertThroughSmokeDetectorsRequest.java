/*
 * Represents the home security setting for intrusion alerts through smoke detectors as a Volley
 * POST request whose reply is converted as Void.
 */
package de.eq3.pscc.android.network.api.request.home.security;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.security.SetIntrusionAlertThroughSmokeDetectors;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a SetIntrusionAlertThroughSmokeDetectors body to
 * /hmip/home/security/setIntrusionAlertThroughSmokeDetectors.
 */
public class SetIntrusionAlertThroughSmokeDetectorsRequest extends AuthtokenHeaderRequest<SetIntrusionAlertThroughSmokeDetectors, Void> {

    /**
     * The whole setting is carried by the SetIntrusionAlertThroughSmokeDetectors body; this
     * constructor adds the fixed method, path and converter and forwards the caller's other
     * arguments unchanged.
     */
    public SetIntrusionAlertThroughSmokeDetectorsRequest(String accessPointId, SetIntrusionAlertThroughSmokeDetectors body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/home/security/setIntrusionAlertThroughSmokeDetectors", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
