package de.eq3.pscc.android.e.s.b.measuring;

import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.measuring.QueryMeasuringData;
import de.eq3.pscc.android.data.model.measuring.MeasuringSeries;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * A Request to retrieve a measuring series by a given {@link QueryMeasuringData}.
 */
public class MeasuringSeriesRequest extends AuthtokenHeaderRequest<String, MeasuringSeries> {

    /**
     * Request a measuring series, described by a {@link QueryMeasuringData}.
     *
     * @param p_accessPointId The id of the Access Point, from which the client auth header is computed.
     * @param p_measuringRequest The request to retrieve this measurement series.
     * @param p_listener     A response listener to receive the response as measuring series.
     */
    public MeasuringSeriesRequest(final String p_accessPointId, final QueryMeasuringData p_measuringRequest, final Response.Listener<MeasuringSeries> p_listener, final String p_authToken, final String p_baseUrl) {
        // Placeholders are filled from the query, then the query string is appended. For example,
        // id "abc", attribute "T", from 1000, till 2000 gives
        // "/hmip/measuring/series/abc/attribute/T?date_from=1000&date_till=2000&aggregation=" plus
        // the enum name. Id, attribute and aggregation type must be non-null, because
        // String.replace and name() throw otherwise.
        super(Request.Method.GET, "/hmip/measuring/series/{id}/attribute/{attribute}"
                    .replace("{id}", p_measuringRequest.getId()) // Set the series ID
                    .replace("{attribute}", p_measuringRequest.getAttribute()) // Set the attribute type
                    .concat(String.format("?date_from=%d", p_measuringRequest.getFromTimestamp())) // From date
                    .concat(String.format("&date_till=%d", p_measuringRequest.getTillTimestamp())) // Till date
                    .concat(String.format("&aggregation=%s", p_measuringRequest.getAggregationType().name())), // Aggregation type
                p_accessPointId, "", p_listener, new JsonConverter<>(MeasuringSeries.class), p_authToken, p_baseUrl);
    }

}
