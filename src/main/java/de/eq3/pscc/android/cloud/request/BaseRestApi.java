/*
 * Sends Volley requests through a shared queue and turns their results into app callbacks.
 * enqueueRequest attaches an error listener and a tag, then adds the request to the queue. On an
 * error, VolleyErrorListener sets the session's throttled flag on a 429. On success,
 * ResponseListener clears that flag. Each flip notifies the cache's dispatcher of a home change.
 * CachedResponseListener first applies its own edit to the cached container and then hands the
 * response on.
 */
package de.eq3.pscc.android.cloud.request;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.ContainerEditor;
import de.eq3.pscc.android.service.BaseApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.marker.CallbackMarker;
import de.eq3.pscc.android.network.request.VersionedRequest;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.settings.AppSettings;

import java.net.HttpURLConnection;

/**
 * Every request is queued with an error listener and a tag set to its payload's class, which is
 * what cancelRequests matches when it cancels.
 */
public class BaseRestApi implements BaseApi {


	/**
	 * session and cache may be null, and every use below checks them first.
	 */
	RequestQueue requestQueue;
	protected AppSettings session;
	private ContainerCache cache;

	/**
	 * The parameter order here is cache, queue, session, while subclasses take session, cache,
	 * queue.
	 */
	protected BaseRestApi(ContainerCache cache, RequestQueue requestQueue, AppSettings session) {
		this.requestQueue = requestQueue;
		this.cache = cache;
		this.session = session;
	}

	@Override
	public void cancelRequests(final Class<? extends CallbackMarker> ofClass) {
		if (ofClass == null) {
			throw new IllegalArgumentException("ofClass must not be null");
		}

		// requests are tagged with the class of their payload
		requestQueue.cancelAll(new RequestQueue.RequestFilter() {

			@Override
			public boolean apply(Request<?> request) {
				if (request != null && request.getTag() != null) {
					// Matching uses isAssignableFrom, so passing a supertype cancels every request
					// whose payload class extends it. For example,
					// cancelRequests(CallbackMarker.class) cancels every tagged request.
					return ofClass.isAssignableFrom((Class<?>) request.getTag());
				}

				if (request != null) {
					Log.e("RestBaseAPI", "Error cancelling request. Tag is null for " +
							request.getClass().getSimpleName());
				}

				// A request without a tag is logged and left in the queue.
				return false;
			}
		});

	}

	/**
	 * marker must not be null, and the tag is its runtime class.
	 */
	protected void enqueueRequest(VersionedRequest request, ErrorCallback errorCb, CallbackMarker marker) {
		request.addErrorListener(new VolleyErrorListener(errorCb));
		request.setTag(marker.getClass());
		this.requestQueue.add(request);
	}

	private class VolleyErrorListener implements Response.ErrorListener {

		private final ErrorCallback callback;

		VolleyErrorListener(ErrorCallback callback) {
			this.callback = callback;
		}

		private ErrorResponse parseErrorResponse(NetworkResponse networkResponse) {
			// Only a Content-Type exactly equal to "application/json" is parsed, so a value with a
			// charset suffix is skipped. Any parse failure returns null, and the caller then falls
			// back to the status-only callback.
			if (networkResponse.headers != null) {
				String contentType = networkResponse.headers.get("Content-Type");
				if (contentType != null && contentType.equals("application/json")) {
					try {
						return JsonMapperConfig.mapper.readValue(networkResponse.data, ErrorResponse.class);
					} catch (Exception e) {
						Log.e("RestBaseAPI", "Error parsing error code from server");
						return null;
					}
				}
			}
			return null;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// With no callback the error is dropped before the 429 handling below, so the
			// throttled flag is not set.
			if (callback == null) {
				return;
			}

			if (error.networkResponse != null) {
				if (session != null) {
					// A 429 sets the session's throttled flag and fires a home-changed event with
					// Origin.SELF. ResponseListener clears the flag on the next success.
					if (error.networkResponse.statusCode == 429) {
						session.setThrottledRestApi(true);
						if (cache != null) {
							cache.getDispatcher().notifyHomeChanged(Origin.SELF);
						}
					}
				}
				try {
					ErrorResponse parsed = parseErrorResponse(error.networkResponse);
					if (parsed != null) {
						callback.onErrorResponse(error.networkResponse.statusCode, parsed);
					} else {
						callback.onErrorResponse(error.networkResponse.statusCode);
					}
				} catch(Exception e) {
					callback.onErrorResponse(error.networkResponse.statusCode);
				}
			} else {
				// When there is no network response, as with a timeout or no connection, the error
				// is reported as 503.
				callback.onErrorResponse(HttpURLConnection.HTTP_UNAVAILABLE);
				error.getMessage();
			}
		}
	}

	protected class ResponseListener<T> implements Response.Listener<T> {
		private final ResponseCallback<T> callback;

		ResponseListener(ResponseCallback<T> callback) {
			this.callback = callback;
		}

		@Override
		public void onResponse(T response) {
			// The flag is checked before it is cleared, so only the first success after throttling
			// sends the notification.
			if (session != null && session.isThrottledRestApi()) {
				session.setThrottledRestApi(false);
				if (cache != null) {
					cache.getDispatcher().notifyHomeChanged(Origin.SELF);
				}
			}
			if (callback != null) {
				callback.onResponse(response);
			}
		}
	}
	abstract class CachedResponseListener<T> extends ResponseListener<T> implements ContainerEditor {
		CachedResponseListener(ResponseCallback<T> callback) {

			super(callback);
		}

		@Override
		public void onResponse(T response) {
			// The cache edit is started before super.onResponse runs the throttle handling and the
			// caller's callback. Without a cache the edit is skipped, but the callback still
			// fires.
			if (cache != null) {
				cache.edit(this);
			} else {
				Log.e(getClass().getSimpleName(), "Cache not set");
			}
			super.onResponse(response);
		}
	}

}
