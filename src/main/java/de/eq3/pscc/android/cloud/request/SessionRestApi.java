/*
 * Gives subclasses the per-session values they need, read from AppSettings on each call: the REST
 * URL, the installation id used as access point id, and the auth token.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.settings.AppSettings;

public class SessionRestApi extends BaseRestApi {
	/**
	 * The arguments are reordered to match BaseRestApi's constructor: cache, queue, session.
	 */
	SessionRestApi(AppSettings session, ContainerCache cache, RequestQueue reqQueue) {
		super(cache, reqQueue, session);
	}

	String getRestUrl() {
		// The session's REST URL is the base URL of every request.
		return this.session.getRestUrl();
	}

	String getAccessPointId() {
		return this.session.getInstallationId();
	}

	String getAuthToken() {
		return this.session.getAuthToken();
	}
}
