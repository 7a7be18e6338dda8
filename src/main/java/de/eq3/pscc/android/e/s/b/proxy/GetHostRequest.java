package de.eq3.pscc.android.e.s.b.proxy;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;

import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.api.dto.proxy.GetHostResponse;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.VersionedRequest;

/**
 * Unlike the Access Point requests, this extends VersionedRequest and passes the GetHost id and a
 * token rather than client and access point ids.
 */
public class GetHostRequest extends VersionedRequest<GetHost, GetHostResponse> {

    /**
     * Request the host for the given {@link GetHost}.
     *
     * @param p_baseUrl base URL the request path is appended to.
     * @param p_getHost the request body; its ID is passed on to the request as well.
     * @param p_listener response on success with content.
     */
    public GetHostRequest(final String p_baseUrl, final GetHost p_getHost, final Response.Listener<GetHostResponse> p_listener)  {
        // Build up the request with the given parameters
        super(Request.Method.POST, "/getHost", p_getHost.getId(), p_getHost, p_listener,
                new JsonConverter<>(GetHostResponse.class), p_baseUrl);
        // Volley retries up to twice and multiplies the timeout each time. Attempts wait 5000,
        // 15000 and then 45000 ms.
        setRetryPolicy(new DefaultRetryPolicy(5000, 2, 2.0F));
    }

}
