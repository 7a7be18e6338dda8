/*
 * Submits a census payload to the session's REST URL, using the session's installation id as
 * access point id and its auth token. The result goes through a plain ResponseListener, so no
 * cached data changes.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.census.CensusSubmission;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.service.CensusApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.network.census.CensusSubmitCall;
import de.eq3.pscc.android.settings.AppSettings;

public class CensusRestApi extends SessionRestApi implements CensusApi {

	public CensusRestApi(AppSettings session, ContainerCache cache, RequestQueue reqQueue) {
		super(session, cache, reqQueue);
	}

	@Override
	public void submitCensus(CensusSubmission payload, ResponseCallback<Void> callback, ErrorCallback errorCb) {
		CensusSubmitCall req = new CensusSubmitCall(
				getAccessPointId(),
				payload,
				new ResponseListener<Void>(callback), getAuthToken(), getRestUrl());
		// The request is tagged with CensusSubmission's class for cancelRequests.
		enqueueRequest(req, errorCb, payload);
	}
}
