/*
 * Posts a GetJournal body to /hmip/home/getJournal through AuthtokenHeaderRequest. The
 * JsonConverter turns the reply into a Journal model for the listener.
 */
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
	 * Journal appears in both the Listener type and the converter class. They must change together
	 * for the code to compile.
	 */
	public GetJournalRequest(String accessPointId,GetJournal request,Listener<Journal> listener,String authToken,String baseUrl) {
        super(Method.POST, "/hmip/home/getJournal", accessPointId,
				request, listener,
                new JsonConverter<>(Journal.class), authToken,baseUrl);
    }
}
