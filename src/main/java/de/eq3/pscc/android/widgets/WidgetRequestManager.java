/*
 * Sends the widgets' REST calls to an installation and retries a failed call once against a
 * freshly looked-up host. Each public method wraps its DTO in a RequestFactory lambda.
 * createAndSend builds the request from the installation's cached REST URL and auth token and
 * enqueues it on this manager's own Volley queue. If the call fails, a HostLookupListener asks the
 * proxy for the current host, stores the new REST URL and rebuilds the request with the same
 * factory. It then enqueues the request once more, with the caller's error listener. SessionData
 * caches the URL, token and settings for each installation id for as long as this manager instance
 * lives.
 */
package de.eq3.pscc.android.widgets;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.Volley;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.device.control.SetShutterLevel;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.api.dto.device.control.Stop;
import de.eq3.pscc.android.api.dto.device.control.ToggleShadingState;
import de.eq3.pscc.android.api.dto.device.control.ToggleSwitchState;
import de.eq3.pscc.android.api.dto.group.switching.GroupStop;
import de.eq3.pscc.android.api.dto.group.switching.SetGroupPrimaryShadingLevel;
import de.eq3.pscc.android.api.dto.group.switching.ToggleShadingGroupState;
import de.eq3.pscc.android.api.dto.group.switching.ToggleSwitchGroupState;
import de.eq3.pscc.android.api.dto.home.GetCurrentState;
import de.eq3.pscc.android.api.dto.proxy.GetHost;
import de.eq3.pscc.android.api.dto.proxy.GetHostResponse;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.client.ClientCharacteristics;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.GenericErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.marker.CallbackMarker;
import de.eq3.pscc.android.cloud.request.BaseRestApi;
import de.eq3.pscc.android.network.request.AuthtokenHeaderRequest;
import de.eq3.pscc.android.control.request.SetDimLevelRequest;
import de.eq3.pscc.android.control.request.SetLockStateRequest;
import de.eq3.pscc.android.control.request.SetPrimaryShadingLevelRequest;
import de.eq3.pscc.android.control.request.SetShutterLevelRequest;
import de.eq3.pscc.android.control.request.SetSwitchStateRequest;
import de.eq3.pscc.android.control.request.StopRequest;
import de.eq3.pscc.android.control.request.ToggleShadingStateRequest;
import de.eq3.pscc.android.control.request.ToggleSwitchStateRequest;
import de.eq3.pscc.android.request.groupswitching.SetGroupPrimaryShadingLevelRequest;
import de.eq3.pscc.android.request.groupswitching.StopGroupRequest;
import de.eq3.pscc.android.request.groupswitching.ToggleShadingGroupStateRequest;
import de.eq3.pscc.android.request.groupswitching.ToggleSwitchGroupStateRequest;
import de.eq3.pscc.android.request.home.GetCurrentStateRequest;
import de.eq3.pscc.android.e.s.b.proxy.GetHostRequest;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;

import java.util.HashMap;
import java.util.Map;

public class WidgetRequestManager extends BaseRestApi {
	/**
	 * The factory lets the same call be rebuilt with a different base URL after a host lookup,
	 * without the caller knowing about the retry.
	 */
	private interface RequestFactory {
		/**
		 * Create a request object
		 * @param baseUrl REST base URL
		 * @param header Auth Token
		 * @return request
         */
		AuthtokenHeaderRequest createRequest(String baseUrl, String header);
	}

	/**
	 * Adapts a ResponseCallback to a Volley listener; a null callback means a successful response
	 * is ignored.
	 */
	static class CallbackListener<T> implements com.android.volley.Response.Listener<T> {

		private final ResponseCallback<T> _callback;

		CallbackListener(final ResponseCallback<T> callback) {
			_callback = callback;
		}

		public void onResponse(final T response) {
			if (_callback != null) {
				_callback.onResponse(response);
			}
		}
	}

	/**
	 * Default error callback: it maps server errors to toasts. It never closes an activity, so
	 * callers that must close one subclass it and call finish after super.
	 */
	static class WidgetErrorHandler implements ErrorCallback {

		private final Context context;

		public WidgetErrorHandler(final Context context) {
			this.context = context;
		}

		/**
		 * Example: UNKNOWN_CHANNEL and UNKNOWN_DEVICE share the device toast, UNKNOWN_CLIENT and
		 * INVALID_AUTHORIZATION share the installation toast, and any unlisted code falls to the
		 * generic failure toast.
		 */
		private void handleGenericError(final GenericErrorResponse errorResponse) {
			final ErrorCode errorCode = errorResponse.getErrorCode();
			switch (errorCode) {
				case UNKNOWN_GROUP:
					showToast(context, R.string.widget_group_not_valid_toast_message);
					break;
				case UNKNOWN_CHANNEL:
				case UNKNOWN_DEVICE:
					showToast(context, R.string.widget_device_not_valid_toast_message);
					break;
				case UNKNOWN_CLIENT:
				case INVALID_AUTHORIZATION:
					showToast(context, R.string.widget_installation_not_valid_toast_message);
					break;
				case FEATURE_NOT_SUPPORTED:
					showToast(context, R.string.widget_solution_not_valid_toast_message);
					break;
				default:
					showRestCallFailedToast(context);
					break;
			}
		}

		public static void showRestCallFailedToast(Context context) {
			Toast.makeText(context, R.string.error_restcall_failed, Toast.LENGTH_SHORT).show();
		}

		public static void showToast(Context context, int messageResource) {
			Toast.makeText(context, messageResource, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onErrorResponse(final int httpStatusCode) {
			showRestCallFailedToast(context);
			String message = "Rest call failed with http code " + httpStatusCode;
		}

		@Override
		public void onErrorResponse(final int httpStatusCode, final ErrorResponse errorResponse) {
			// The error code part reads -1 when the response or its code is null.
			String message = "Rest call failed with http code " + httpStatusCode +
					" and error code " +
					(errorResponse != null && errorResponse.getErrorCode() != null ? errorResponse.getErrorCode().getCode() : -1);
			// A null or non-generic error response gets the generic failure toast, since
			// instanceof is false for null.
			if (errorResponse instanceof GenericErrorResponse){
				handleGenericError((GenericErrorResponse) errorResponse);
			} else {
				showRestCallFailedToast(context);
			}

		}

	}

	/**
	 * A non-static inner class because it calls the enclosing manager's getSession, getAuthToken,
	 * getClientSession, lookupHost and enqueueRequest. It is the error callback of the first
	 * attempt only.
	 */
	class HostLookupListener implements ErrorCallback {

		private final Context context;
		private final String installationId;
		private final RequestFactory requestFactory;
		private final ErrorCallback listener;
		/**
		 * The original DTO, passed again as the marker when the request is rebuilt.
		 */
		private final CallbackMarker request;

		HostLookupListener(Context context,
						   String installationId,
						   RequestFactory requestFactory,
						   ErrorCallback listener,
						   CallbackMarker request) {

			this.context = context;
			this.installationId = installationId;
			this.requestFactory = requestFactory;
			this.listener = listener;
			this.request = request;
		}

		private void onHostResolved(GetHostResponse getHostResponse) {
			// A null lookup response ends the chain here, and neither success nor error listener
			// is called.
			if (getHostResponse != null) {
				String baseUrl = getHostResponse.getUrlREST();

				// Caching the new URL means later createAndSend calls on this manager use it
				// directly instead of the old one.
				getSession(installationId).setRestUrl(baseUrl);

				// The token comes from the same per-installation cache, so the resend carries the
				// token the first attempt used.
				AuthtokenHeaderRequest req = requestFactory.createRequest(
						baseUrl,
						getAuthToken(context, installationId));

				// Failures now go to the caller's listener rather than to this object, so a second
				// failure is reported and not retried again.
				enqueueRequest(req, this.listener, request);
			}
		}

		private void retryLookup() {
			/*
			 * The request failed: look up the current host and send the request again.
			 */
			String proxyUrl = getClientSession(context, installationId).getProxyUrl();
			// The lookup goes to the proxy URL and carries no auth token.
			lookupHost(installationId,
					proxyUrl,
					new Response.Listener<GetHostResponse>() {
						@Override
						public void onResponse(GetHostResponse response) {
							onHostResolved(response);
						}
					},
					listener);
		}

		@Override
		public void onErrorResponse(int httpStatusCode) {
			retryLookup();
		}

		@Override
		public void onErrorResponse(int httpStatusCode, ErrorResponse errorResponse) {
			retryLookup();
		}
	}

	private static final String TAG = "de.eq3.pscc.android.widgets.d0";
	private final Context context;

	/**
	 * Cached session data.
	 */
	private final Map<String, SessionData> sessions;

	/**
	 * Each field stays null until the matching getter on the manager first fills it, from settings
	 * or from a host lookup.
	 */
	private static class SessionData {
		String restUrl;
		String authToken;
		/** Settings of the installation */
		AppSettings clientSession;

		private AppSettings getClientSession() {
			return clientSession;
		}

		private void setClientSession(AppSettings clientSession) {
			this.clientSession = clientSession;
		}

		public String getAuthToken() {
			return authToken;
		}

		public String getRestUrl() {
			return restUrl;
		}

		public void setAuthToken(String authToken) {
			this.authToken = authToken;
		}

		public void setRestUrl(String restUrl) {
			this.restUrl = restUrl;
		}
	}

	public WidgetRequestManager(final Context context) {
		// Each manager creates its own Volley request queue from the context.
		super(null, Volley.newRequestQueue(context), null);
		this.context = context;
		// A plain HashMap; getSession is synchronized, and the entry is created there on first
		// access.
		this.sessions = new HashMap<>();
	}

	/**
	 * The same factory is handed to the HostLookupListener, so a retry rebuilds exactly this call
	 * with a new base URL.
	 */
	private void createAndSend(String installationId, CallbackMarker marker, RequestFactory requestFactory, ErrorCallback listener) {

		String message = "createAndSendRequest() - send " + marker.getClass().getName();

		AuthtokenHeaderRequest request = requestFactory.createRequest(
				getRestUrl(context, installationId),
				getAuthToken(context, installationId));

		enqueueRequest(request,
				new HostLookupListener(
						context,
						installationId,
						requestFactory,
						(listener != null ? listener : new WidgetErrorHandler(context)),
						marker),
				marker);
	}

	/**
	 * Get the cached session data of the installation, creating it if needed.
	 * @param installationId installation id
	 * @return session data
     */
	private synchronized SessionData getSession(String installationId) {
		// Entries are only added, never removed, so each installation id keeps one SessionData for
		// the manager's lifetime.
		SessionData sessionData = sessions.get(installationId);
		if (sessionData == null) {
			sessionData = new SessionData();
			sessions.put(installationId, sessionData);
		}

		return sessionData;
	}

	/**
	 * Get the auth token of the installation.
	 * @param context Android context
	 * @return auth token
     */
	private synchronized String getAuthToken(Context context, String installationId) {
		SessionData sessionData = getSession(installationId);
		// The token is read from settings once; later changes to the settings are not seen by this
		// manager instance.
		if (sessionData.getAuthToken() == null) {
			// not cached yet - take it from the settings
			sessionData.setAuthToken(getClientSession(context, installationId).getAuthToken());
		}

		return sessionData.getAuthToken();
	}

	/**
	 * Get the host URl of the installation.
	 * @param context Android context
	 * @return host URl
     */
	private synchronized String getRestUrl(Context context, String installationId) {
		SessionData sessionData = getSession(installationId);
		// Falls back to the settings URL only until a host lookup stores a newer one through
		// setRestUrl.
		if (sessionData.getRestUrl() == null) {
			// not cached yet - take it from the settings
			sessionData.setRestUrl(getClientSession(context, installationId).getRestUrl());
		}

		return sessionData.getRestUrl();
	}

	/**
	 * Builds the installation's settings through SettingsFactory on first use and reuses that
	 * object on later calls.
	 */
	private AppSettings getClientSession(Context context, String installationId) {
		SessionData sessionData = getSession(installationId);
		if (sessionData.getClientSession() == null) {
			sessionData.setClientSession(SettingsFactory.createInitializedSettings(context, installationId));
		}

		return sessionData.getClientSession();
	}
	/**
	 * Send a GetHost to the proxy for the given installation id.
	 * @param installationId installation id
	 * @param statusListener response listener
	 * @param errorListener error listener
	 */
	private void lookupHost(String installationId, String proxyUrl, Response.Listener<GetHostResponse> statusListener, ErrorCallback errorListener) {
		// The lookup goes to the given proxy URL and describes this client through
		// ClientCharacteristics.
		GetHost request = new GetHost(installationId, ClientCharacteristics.create(context));
		GetHostRequest req = new GetHostRequest(proxyUrl, request, statusListener);
		enqueueRequest(req, errorListener, request);
	}

	/**
	 * Cancels by DTO class: one call for GetHost, one for GetCurrentState, and one for each
	 * command DTO this manager can send. The device and group SetSwitchState classes share a
	 * simple name, so both are written out in full.
	 */
	public void cancelRequests() {
		cancelRequests(GetHost.class);
		cancelRequests(GetCurrentState.class);
		cancelRequests(de.eq3.pscc.android.api.dto.device.control.SetSwitchState.class);
		cancelRequests(SetDimLevel.class);
		cancelRequests(de.eq3.pscc.android.api.dto.group.switching.SetSwitchState.class);
		cancelRequests(de.eq3.pscc.android.api.dto.device.control.SetLockState.class);
		cancelRequests(GroupStop.class);
		cancelRequests(SetGroupPrimaryShadingLevel.class);
		cancelRequests(SetPrimaryShadingLevel.class);
		cancelRequests(SetShutterLevel.class);
		cancelRequests(Stop.class);
		cancelRequests(ToggleShadingState.class);
		cancelRequests(ToggleShadingGroupState.class);
		cancelRequests(ToggleSwitchState.class);
		cancelRequests(ToggleSwitchGroupState.class);
	}

	/**
	 * The Container listener is passed to the request unchanged, without a CallbackListener
	 * wrapper; a null errorListener falls back to the default handler in createAndSend.
	 */
	public void fetchCurrentState(String installationId, Response.Listener<Container> responseListener, ErrorCallback errorListener) {
		final GetCurrentState getCurrentStateRequest = new GetCurrentState(ClientCharacteristics.create(context));
		createAndSend(installationId,
				getCurrentStateRequest,
				(baseUrl, clientSessionAuthtoken) -> new GetCurrentStateRequest(installationId, getCurrentStateRequest, responseListener, clientSessionAuthtoken, baseUrl),
				errorListener);
	}

	/**
	 * Only fetchCurrentState and sendLockState take an error listener; this method and every other
	 * send method use a plain WidgetErrorHandler, which shows a toast and does not close anything.
	 */
	public void sendGroupStop(String installationId, final GroupStop requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new StopGroupRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendDimLevel(String installationId, final SetDimLevel requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetDimLevelRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendGroupPrimaryShadingLevel(String installationId, final SetGroupPrimaryShadingLevel requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetGroupPrimaryShadingLevelRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendGroupSwitchState(String installationId, final de.eq3.pscc.android.api.dto.group.switching.SetSwitchState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new de.eq3.pscc.android.request.groupswitching.SetSwitchStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	/**
	 * The caller's error listener is used both for a failed resend and for a failed host lookup.
	 */
	public void sendLockState(String installationId, final SetLockState requestDTO, final ResponseCallback<Void> requestStatusListener, final ErrorCallback errorListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetLockStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				errorListener);
	}

	public void sendPrimaryShadingLevel(String installationId, final SetPrimaryShadingLevel requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetPrimaryShadingLevelRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendShutterLevel(String installationId, final SetShutterLevel requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetShutterLevelRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendSwitchState(String installationId, final SetSwitchState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new SetSwitchStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendStop(String installationId, final Stop requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new StopRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendToggleShadingState(String installationId, final ToggleShadingState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new ToggleShadingStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendToggleShadingGroupState(String installationId, final ToggleShadingGroupState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new ToggleShadingGroupStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendToggleSwitchState(String installationId, final ToggleSwitchState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new ToggleSwitchStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}

	public void sendToggleSwitchGroupState(String installationId, final ToggleSwitchGroupState requestDTO, final ResponseCallback<Void> requestStatusListener) {
		createAndSend(installationId,
				requestDTO,
				(baseUrl, clientSessionAuthtoken) -> new ToggleSwitchGroupStateRequest(installationId, requestDTO, new CallbackListener<>(requestStatusListener), clientSessionAuthtoken, baseUrl),
				new WidgetErrorHandler(context));
	}
}
