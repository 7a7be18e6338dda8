package de.eq3.pscc.android.e.s.b.measuring;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.measuring.StopMeasurements;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to stop the recording processes for given measurements.
 */
public class StopMeasurementsRequest extends AuthtokenHeaderRequest<StopMeasurements, Void> {

    /**
     * Request to stop the given measurements.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_ids          The measurements to be stopped.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public StopMeasurementsRequest(final String p_accessPointId, final StopMeasurements p_ids, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // Mirrors StartMeasurementsRequest, with only the path differing. The StopMeasurements
        // object is the JSON body, and the Void response type means success is the only
        // information the listener receives.
        super(Request.Method.POST, "/hmip/measuring/series/stopMeasuring", p_accessPointId, p_ids, p_listener,
                new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
