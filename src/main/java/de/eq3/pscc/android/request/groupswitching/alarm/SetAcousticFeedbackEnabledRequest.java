/*
 * Posts a SetAcousticFeedbackEnabled body to
 * /hmip/group/switching/alarm/setAcousticFeedbackEnabled. All parameters go unchanged to
 * AuthtokenHeaderRequest with a Void JsonConverter, so a successful response delivers null to the
 * listener.
 */
package de.eq3.pscc.android.request.groupswitching.alarm;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.group.switching.alarm.SetAcousticFeedbackEnabled;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/group/switching/alarm/setAcousticFeedbackEnabled.
 */
public class SetAcousticFeedbackEnabledRequest extends
		AuthtokenHeaderRequest<SetAcousticFeedbackEnabled, Void> {

	/**
	 * The enabled flag travels in the body. accessPointId, authToken and baseUrl are plain
	 * Strings, so only their position tells them apart.
	 */
	public SetAcousticFeedbackEnabledRequest(String accessPointId,SetAcousticFeedbackEnabled request,Listener<Void> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/group/switching/alarm/setAcousticFeedbackEnabled", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,baseUrl);
    }
}
