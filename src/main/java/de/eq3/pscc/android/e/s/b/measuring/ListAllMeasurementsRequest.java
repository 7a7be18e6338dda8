package de.eq3.pscc.android.e.s.b.measuring;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurementsResponse;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to retrieve all available measurement series.
 */
public class ListAllMeasurementsRequest extends AuthtokenHeaderRequest<String, ListAllMeasurementsResponse> {

    /**
     * Request all available measurement series.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_listener     A response listener to receive the responded list of measurements.
     */
    public ListAllMeasurementsRequest(final String p_accessPointId, final Response.Listener<ListAllMeasurementsResponse> p_listener, final String p_authToken, final String p_baseUrl) {
        // GET carries no payload, so the body type is String and an empty string is passed. The
        // returned JSON is mapped onto ListAllMeasurementsResponse, which lists every series the
        // Access Point knows.
        super(Request.Method.GET, "/hmip/measuring/series", p_accessPointId, "", p_listener,
                new JsonConverter<>(ListAllMeasurementsResponse.class), p_authToken, p_baseUrl);
    }

}
