/*
 * Performs the two-request auth token handshake for the wizard against the host's REST URL. On
 * activation it requests a token with the device id and SGTIN, then confirms the returned token
 * with the same ids. The confirm response's client id and the token go to the host's
 * onAuthtokenConfirmed. Errors from both requests go through one listener to onSetupError, and on
 * deactivation pending requests of both kinds are cancelled.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap.clientinit;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtoken;
import de.eq3.pscc.android.api.dto.auth.ConfirmAuthtokenResponse;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtoken;
import de.eq3.pscc.android.api.dto.auth.RequestAuthtokenResponse;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;
import de.eq3.pscc.android.ui.wizard.setup.ap.ApSetupHost;

public class AuthtokenHandshakeFragment extends CommunicationFragment<ClientInitCallbacks> {
	/**
	 * Built in onViewCreated and passed to both requests.
	 */
	private ErrorCallback errorListener;

	private void onAuthtokenResponse(RequestAuthtokenResponse response) {
		// The token from the first response is sent back unchanged in the confirm.
		confirmAuthtoken(response.getAuthToken());
	}

	private void onConfirmResponse(String authtoken, ConfirmAuthtokenResponse confirmResponse) {
		ClientInitCallbacks host = getSetupHost();
		// If the fragment no longer has a host, the result is dropped.
		if (host == null) {
			return;
		}
		/* store accesstoken */
		host.onAuthtokenConfirmed(authtoken, confirmResponse.getClientId());

	}

	private void confirmAuthtoken(String authToken) {
		ClientInitCallbacks host = getSetupHost();
		if (host == null) {
			return;
		}
		String restUrl = host.getRestUrl();
		// The same device id and SGTIN as in the request, so that the confirm refers to the same
		// client.
		ConfirmAuthtoken authtoken = new ConfirmAuthtoken(host.getDeviceID(), host.getSsid(), authToken);
		host.getApiClient().confirmAuthtoken(restUrl, authtoken, response -> onConfirmResponse(authToken, response), errorListener);
	}

	@Override
	protected void onActivate() {

		ClientInitCallbacks host = getSetupHost();
		if (host == null) {
			return;
		}
		String restUrl = host.getRestUrl();
		RequestAuthtoken authtoken = new RequestAuthtoken(host.getDeviceID(), host.getSsid());
		host.getApiClient().requestAuthtoken(restUrl, authtoken, response -> onAuthtokenResponse(response), errorListener);
	}

	@Override
	protected void onDeactivate() {
		ApSetupHost host = getSetupHost();
		if (host != null) {
			// Cancels by request class, covering whichever of the two requests is still pending.
			host.getApiClient().cancelRequests(RequestAuthtoken.class);
			host.getApiClient().cancelRequests(ConfirmAuthtoken.class);
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Profile names are the ones set in submitSgtin. Any other name shows no step text.
		switch(getSetupHost().getProfileName()) {
			case "HAP": {
				showLocalizedStepByResId(R.integer.ap_setup_step_auth_token_handshake, R.integer.ap_setup_step_auth_token_handshake);
				break;
			}

			case "DRAP": {
				showLocalizedStepByResId(R.integer.ap_setup_step_auth_token_handshake, R.integer.multi_ap_setup_drap_positioning);
				break;
			}

			case "WHAP": {
				showLocalizedStepByResId(R.integer.ap_setup_step_auth_token_handshake, R.integer.multi_ap_setup_whap_select_wifi);
				break;
			}
		}
		// Errors from either request reach onSetupError, which moves the wizard to
		// CONNECTION_ERROR. Only the code is kept.
		errorListener = new ErrorCallback() {

			@Override
			public void onErrorResponse(int code) {
				ClientInitCallbacks host = getSetupHost();
				if (host != null) {
					host.onSetupError(code);
				}

			}

			@Override
			public void onErrorResponse(int code, ErrorResponse errorResponse) {
				/* ignore data */
				onErrorResponse(code);
			}
		};

	}
}
