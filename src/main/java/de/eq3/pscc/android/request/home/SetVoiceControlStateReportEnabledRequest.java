/*
 * Posts a SetVoiceControlStateReportEnabled body to /hmip/home/setVoiceControlStateReportEnabled
 * via AuthtokenHeaderRequest. The reply is read as Void and delivered to the listener as null.
 */
package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.SetVoiceControlStateReportEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/setVoiceControlStateReportEnabled.
 */
public class SetVoiceControlStateReportEnabledRequest extends
		AuthtokenHeaderRequest<SetVoiceControlStateReportEnabled, Void> {

	/**
	 * The enabled flag is inside the body. Keep the three Strings in this order, since swapping
	 * them still compiles.
	 */
	public SetVoiceControlStateReportEnabledRequest(String accessPointId,SetVoiceControlStateReportEnabled request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/setVoiceControlStateReportEnabled", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
