package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtoken;
import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtokenResponse;
import de.eq3.pscc.android.api.dto.auth.ConnectionRequest;
import de.eq3.pscc.android.api.dto.auth.IsRequestAcknowledged;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtoken;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtokenResponse;
import de.eq3.pscc.android.api.dto.home.ApExchange;
import de.eq3.pscc.android.service.AuthApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.network.auth.ConfirmAuthtokenCall;
import de.eq3.pscc.android.network.auth.ConnectionRequestCall;
import de.eq3.pscc.android.network.auth.IsRequestAcknowledgedCall;
import de.eq3.pscc.android.network.auth.RequestAuthtokenCall;
import de.eq3.pscc.android.request.home.RequestApExchangeRequest;
import de.eq3.pscc.android.settings.AppSettings;

public class AuthRestApi extends SessionRestApi implements AuthApi {

	/**
	 * No cache is passed, so responses here never edit the container, and a 429 sets auto-connect
	 * without sending a home-changed event.
	 */
	public AuthRestApi(AppSettings session, RequestQueue requestQueue) {
		super(session, null, requestQueue);
	}

	@Override
	public void requestAuthtoken(String connectionUrl, RequestAuthtoken payload, ResponseCallback<RequestAuthtokenResponse> callback, ErrorCallback errorCallback) {
		// The call goes to the caller's URL, not the session's, and the access point id comes
		// from the payload.
		RequestAuthtokenCall call = new RequestAuthtokenCall(
				payload.getAccessPointId(),
				payload,
				new ResponseListener<RequestAuthtokenResponse>(callback),
				connectionUrl);
		this.enqueueRequest(call, errorCallback, payload);
	}

	@Override
	public void confirmAuthtoken(String connectionUrl, ConfirmAuthtoken payload, ResponseCallback<ConfirmAuthtokenResponse> callback, ErrorCallback errorCallback) {
		ConfirmAuthtokenCall call = new ConfirmAuthtokenCall(
				payload.getAccessPointId(),
				payload,
				new ResponseListener<ConfirmAuthtokenResponse>(callback),
				connectionUrl);
		this.enqueueRequest(call, errorCallback, payload);
	}

	@Override
	public void exchangeAp(ApExchange payload, String pin, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// This is the only call in this class that uses the session's access point id, auth token
		// and REST URL instead of values from the caller.
		RequestApExchangeRequest req = new RequestApExchangeRequest(
				this.getAccessPointId(),
				payload, new ResponseListener<Void>(callback),
				this.getAuthToken(), pin, this.getRestUrl());
		this.enqueueRequest(req, errorCallback, payload);
	}

	@Override
	public void requestConnection(String connectionUrl, ConnectionRequest payload, String pin, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// The call is addressed by the payload's SGTIN and carries no auth token, only the PIN the
		// caller supplies.
		ConnectionRequestCall call = new ConnectionRequestCall(
				payload.getSgtin(),
				payload,
				new ResponseListener<Void>(callback),
				pin, connectionUrl);
		this.enqueueRequest(call, errorCallback, payload);
	}

	@Override
	public void acknowledgeRequest(String connectionUrl, IsRequestAcknowledged payload, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// No auth token is sent with this call, only the access point id, to the caller's URL.
		IsRequestAcknowledgedCall call = new IsRequestAcknowledgedCall(
				connectionUrl,
				payload.getAccessPointId(),
				payload, new

				ResponseListener<Void>(callback)
		);
		this.enqueueRequest(call, errorCallback, payload
		);
	}
}
