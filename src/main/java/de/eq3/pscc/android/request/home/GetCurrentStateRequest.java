/*
 * Posts a GetCurrentState body to /hmip/home/getCurrentState and parses the reply into a Container
 * through AuthtokenHeaderRequest. After construction, it replaces the retry policy with a longer
 * timeout and backoff.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.GetCurrentState;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/getCurrentState.
 */
public class GetCurrentStateRequest extends AuthtokenHeaderRequest<GetCurrentState, Container> {

	/**
	 * The listener receives the whole Container parsed from JSON, not null as the Void commands
	 * do.
	 */
	public GetCurrentStateRequest(String accessPointId,GetCurrentState request,Listener<Container> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/getCurrentState", accessPointId,
				request, listener,
                new JsonConverter<>(Container.class), authToken,baseUrl);

		// With Volley's DefaultRetryPolicy, the timeout starts at 5000 ms, allows 2 retries, and
		// grows by timeout times 2.0 each retry: 5000, then 15000, then 45000 ms, for three
		// attempts. It must run after super so it overrides any earlier policy.
		setRetryPolicy(new DefaultRetryPolicy(5000,2,2.0F));
    }
}
