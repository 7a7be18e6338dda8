/*
 * Issues client-management and push-notification calls, each built from the session's installation
 * id, auth token and REST URL. deleteClient and setClientLabel use a CachedResponseListener, so on
 * success they first update the cached container and fire a home-changed event before the caller's
 * callback. The four push calls, which read or write settings and sounds, only pass the response
 * on. Each request is tagged with its payload's class, so cancelRequests can target one kind of
 * call.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.cbcs.platform.api.dto.model.IClient;
import de.eq3.pscc.android.api.dto.client.DeleteClient;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.GetPushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.PushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.PushNotificationSounds;
import de.eq3.pscc.android.api.dto.client.SetClientLabel;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSettings;
import de.eq3.pscc.android.api.dto.client.SetPushNotificationSounds;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.service.ClientApi;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.network.client.DeleteClientCall;
import de.eq3.pscc.android.network.client.GetPushNotificationSettingsCall;
import de.eq3.pscc.android.network.client.GetPushNotificationSoundsCall;
import de.eq3.pscc.android.network.client.SetClientLabelCall;
import de.eq3.pscc.android.network.client.SetPushNotificationSettingsCall;
import de.eq3.pscc.android.network.client.SetPushNotificationSoundsCall;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.settings.AppSettings;

public class ClientRestApi extends SessionRestApi implements ClientApi {
	public ClientRestApi(AppSettings session, ContainerCache cache, RequestQueue reqQueue) {
		super(session, cache, reqQueue);
	}

	@Override
	public void deleteClient(final DeleteClient payload, String pin, ResponseCallback<Void> callback, ErrorCallback errorCb) {
		// The session's auth token and the caller's PIN are both sent with this call.
		DeleteClientCall req = new DeleteClientCall(
				getAccessPointId(),
				payload,
				new CachedResponseListener<Void>(callback) {
					@Override
					public void edit(Container container) {
						// The id is read from the final payload captured by this anonymous
						// listener, so the client removed is the one the request named.
						String id = payload.getClientId();
						IClient client = container.getClients().get(id);
						// If the id is not in the map, the container is left unchanged.
						if (client != null) {
							container.getClients().remove(id);
						}
					}

					@Override
					public void afterEdit(EventDispatcher dispatcher) {
						// The event uses Origin.SELF, the same origin the throttle handling uses.
						dispatcher.notifyHomeChanged(Origin.SELF);
					}
				},
				getAuthToken(), pin, getRestUrl());

		// The tag is DeleteClient's class, so cancelRequests(DeleteClient.class) cancels pending
		// deletes.
		enqueueRequest(req, errorCb, payload);
	}

	@Override
	public void getPushNotificationSettings(GetPushNotificationSettings payload, ResponseCallback<PushNotificationSettings> callback, ErrorCallback errorCb) {
		GetPushNotificationSettingsCall req = new GetPushNotificationSettingsCall(
				getAccessPointId(),
				payload,
				new ResponseListener<PushNotificationSettings>(callback), getAuthToken(), getRestUrl());
		enqueueRequest(req, errorCb, payload);
	}

	@Override
	public void setPushNotificationSounds(SetPushNotificationSounds payload, ResponseCallback<Void> callback, ErrorCallback errorCb) {
		SetPushNotificationSoundsCall req = new SetPushNotificationSoundsCall(
				getAccessPointId(),
				payload,
				new ResponseListener<Void>(callback), getAuthToken(), getRestUrl());
		enqueueRequest(req, errorCb, payload);
	}

	@Override
	public void setPushNotificationSettings(SetPushNotificationSettings payload, ResponseCallback<Void> callback, ErrorCallback errorCb) {
		SetPushNotificationSettingsCall req = new SetPushNotificationSettingsCall(
				getAccessPointId(),
				payload,
				new ResponseListener<Void>(callback), getAuthToken(), getRestUrl());
		enqueueRequest(req, errorCb, payload);
	}

	@Override
	public void setClientLabel(final SetClientLabel payload,  ResponseCallback<Void> callback, ErrorCallback errorCb) {
		SetClientLabelCall req = new SetClientLabelCall(
				getAccessPointId(),
				payload,
				new CachedResponseListener<Void>(callback) {
					@Override
					public void edit(Container container) {
						// The cached client is cast to AbstractClient to reach setLabel. The
						// payload's label is written only after the server has accepted the call,
						// since this runs from the success listener.
						AbstractClient ab = (AbstractClient) container.getClients().get(payload.getClientId());
						ab.setLabel(payload.getLabel());
					}

					@Override
					public void afterEdit(EventDispatcher dispatcher) {
						dispatcher.notifyHomeChanged(Origin.SELF);
					}
				},
				getAuthToken(), getRestUrl());

		enqueueRequest(req, errorCb, payload);
	}

	@Override
	public void getPushNotificationSounds(GetPushNotificationSounds payload, ResponseCallback<PushNotificationSounds> callback, ErrorCallback errorCb) {
		// Like the other push-notification calls, the response is passed straight to the caller
		// and the cache is not touched.
		GetPushNotificationSoundsCall req = new GetPushNotificationSoundsCall(
				getAccessPointId(),
				payload,
				new ResponseListener<PushNotificationSounds>(callback), getAuthToken(), getRestUrl());
		enqueueRequest(req, errorCb, payload);
	}
}
