package de.eq3.pscc.android.request.home;

import com.android.volley.Request.Method;
import com.android.volley.Response.Listener;

import de.eq3.pscc.android.api.dto.home.GetJournal;
import de.eq3.pscc.android.data.model.journal.Journal;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.network.request.JsonConverter;

/**
 * Implements the rest command: /hmip/home/getJournal.
 */
public class GetJournalRequest extends AuthtokenHeaderRequest<GetJournal,Journal> {

	/**
	 * The response is converted to a Journal object. It is a POST with the GetJournal DTO as the
	 * body, not a request with query parameters.
	 */
	public GetJournalRequest(String authToken,GetJournal request,Listener<Journal> listener,String clientAuth,String clientVersion) {
        super(Method.POST, "/hmip/home/getJournal", authToken,
				request, listener,
                new JsonConverter<>(Journal.class), clientAuth,clientVersion);
    }
}
