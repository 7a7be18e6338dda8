package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.PerformDataTransfer;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/performDataTransfer.
 */
public class PerformDataTransferRequest extends AuthtokenHeaderRequest<PerformDataTransfer,Void> {

	/**
	 * A plain AuthtokenHeaderRequest without pin. The listener gets null on success, so this
	 * call reports no transfer result.
	 */
	public PerformDataTransferRequest(String accessPointId,PerformDataTransfer request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/performDataTransfer", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
