/*
 * Posts a CensusSubmission to /hmip/census/submit through AuthtokenHeaderRequest, which sends the
 * CLIENTAUTH and VERSION headers and also AUTHTOKEN when a token is given.
 */
package de.eq3.pscc.android.network.census;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.census.CensusSubmission;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Sends a CensusSubmission body to /hmip/census/submit.
 */
public class CensusSubmitCall extends AuthtokenHeaderRequest<CensusSubmission, Void> {

    /**
     * The response type is Void, so the converter skips the body and a successful call reaches the
     * listener with null.
     */
    public CensusSubmitCall(String accessPointId, CensusSubmission body, Listener<Void> listener, String authToken, String baseUrl) {
        super(Method.POST, "/hmip/census/submit", accessPointId, body, listener, new JsonConverter<>(Void.class), authToken, baseUrl);
    }
}
