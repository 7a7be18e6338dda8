package de.eq3.pscc.android.e.s.b.measuring;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.measuring.StartMeasurements;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to start the recording processes for given measurements.
 */
public class StartMeasurementsRequest extends AuthtokenHeaderRequest<StartMeasurements, Void> {

    /**
     * Request to start the given measurements.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_ids          The measurements to be started.
     * @param p_listener     A response listener to receive the response as a {@link Void} object.
     */
    public StartMeasurementsRequest(final String p_accessPointId, final StartMeasurements p_ids, final Response.Listener<Void> p_listener, final String p_authToken, final String p_baseUrl) {
        // POST with the StartMeasurements object serialized as the JSON body. The response is
        // typed Void, so the listener gets no usable content and only learns that the call
        // succeeded.
        super(Request.Method.POST, "/hmip/measuring/series/startMeasuring", p_accessPointId, p_ids, p_listener,
                new JsonConverter<>(Void.class), p_authToken, p_baseUrl);
    }

}
