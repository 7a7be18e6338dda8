/*
 * Sends measuring commands to the REST backend: start, stop, query data and list all. Each one
 * wraps its DTO in its request type and hands it to enqueueRequest from SessionRestApi. Each
 * method wraps the caller's callback in a plain BaseRestApi.ResponseListener rather than a
 * CachedResponseListener, so these calls have no hooks that edit the cached container. The
 * ErrorCallback goes to enqueueRequest alongside the request.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurements;
import de.eq3.pscc.android.api.dto.measuring.ListAllMeasurementsResponse;
import de.eq3.pscc.android.api.dto.measuring.QueryMeasuringData;
import de.eq3.pscc.android.api.dto.measuring.StartMeasurements;
import de.eq3.pscc.android.api.dto.measuring.StopMeasurements;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.measuring.MeasuringSeries;
import de.eq3.pscc.android.e.s.b.measuring.ListAllMeasurementsRequest;
import de.eq3.pscc.android.e.s.b.measuring.MeasuringSeriesRequest;
import de.eq3.pscc.android.e.s.b.measuring.StartMeasurementsRequest;
import de.eq3.pscc.android.e.s.b.measuring.StopMeasurementsRequest;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.MeasuringService;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

public class MeasuringRequestHandler extends SessionRestApi implements MeasuringService {

	/**
	 * All three collaborators go straight to SessionRestApi, and this class keeps no state of its
	 * own.
	 */
	public MeasuringRequestHandler(AppSettings appSettings, ContainerCache containerCache, RequestQueue requestQueue) {
		super(appSettings, containerCache, requestQueue);
	}

	@Override
	public void startMeasurements(StartMeasurements startMeasurements, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// Every request is built with the current access point id, auth token and REST URL. The DTO
		// is also handed to enqueueRequest together with the error callback.
		enqueueRequest(new StartMeasurementsRequest(getAccessPointId(), startMeasurements, new BaseRestApi.ResponseListener<Void>(callback),
				getAuthToken(), getRestUrl()), errorCallback, startMeasurements);
	}

	@Override
	public void queryMeasuringData(QueryMeasuringData queryMeasuringData, ResponseCallback<MeasuringSeries> callback, ErrorCallback errorCallback) {
		// The listener is typed to MeasuringSeries to match the callback it wraps.
		enqueueRequest(new MeasuringSeriesRequest(getAccessPointId(), queryMeasuringData, new BaseRestApi.ResponseListener<MeasuringSeries>(callback),
				getAuthToken(), getRestUrl()), errorCallback, queryMeasuringData);
	}

	@Override
	public void listAllMeasurements(ListAllMeasurements listAllMeasurements, ResponseCallback<ListAllMeasurementsResponse> callback,
			ErrorCallback errorCallback) {
		// ListAllMeasurementsRequest is built without the listAllMeasurements DTO. That object
		// reaches only enqueueRequest, so the request itself carries just the access point id,
		// listener, token and URL.
		enqueueRequest(new ListAllMeasurementsRequest(getAccessPointId(), new BaseRestApi.ResponseListener<ListAllMeasurementsResponse>(callback),
				getAuthToken(), getRestUrl()), errorCallback, listAllMeasurements);
	}

	@Override
	public void stopMeasurements(StopMeasurements stopMeasurements, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		enqueueRequest(new StopMeasurementsRequest(getAccessPointId(), stopMeasurements, new BaseRestApi.ResponseListener<Void>(callback),
				getAuthToken(), getRestUrl()), errorCallback, stopMeasurements);
	}
}
