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
	 * Extends PinRequest, so the caller must supply pinCode as the last argument in addition to
	 * the auth token.
	 */
	public DeleteJournalRequest(String authToken,DeleteJournal request,Listener<Void> listener,String clientAuth,String clientVersion,String pinCode) {
        super(Method.POST, "/hmip/home/deleteJournal", authToken,
				request, listener,
                new JsonConverter<>(Void.class), clientAuth,clientVersion,pinCode);
    }
}
