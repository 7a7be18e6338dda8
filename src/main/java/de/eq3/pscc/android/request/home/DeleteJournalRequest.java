package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.DeleteJournal;
import de.eq3.pscc.android.network.request.JsonConverter;
import de.eq3.pscc.android.network.request.PinRequest;

/**
 * Implements the rest command: /hmip/home/deleteJournal.
 */
public class DeleteJournalRequest extends PinRequest<DeleteJournal,Void> {

	/**
	 * Extends PinRequest, so the caller must supply pin before baseUrl in addition to
	 * the auth token.
	 */
	public DeleteJournalRequest(String accessPointId,DeleteJournal request,Listener<Void> listener,String authToken,String pin,String baseUrl) {
        super(Method.POST, "/hmip/home/deleteJournal", accessPointId,
				request, listener,
                new JsonConverter<>(Void.class), authToken,pin,baseUrl);
    }
}
