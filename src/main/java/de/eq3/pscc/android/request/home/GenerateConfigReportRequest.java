package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.GenerateReport;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/generateConfigReport.
 */
public class GenerateConfigReportRequest extends PinRequest<GenerateReport, Void> {

	/**
	 * Passes pin through to PinRequest. The report itself is not returned: the response is
	 * read as Void and the listener gets only null.
	 */
	public GenerateConfigReportRequest(String accessPointId,GenerateReport request,Listener<Void> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/generateConfigReport", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,pin,baseUrl);
    }
}
