/*
 * Sends OEM device configuration commands to the REST backend through enqueueRequest, inherited
 * via DeviceConfigCommand; these cover override, position movement and limits, product settings
 * and identify. Each method builds the same kind of listener: a CachedResponseListener around the
 * caller's callback, with empty edit and afterEdit. None of these calls therefore changes the
 * cached container or publishes a change. Each request object gets the access point id, the DTO,
 * the listener, the auth token and the REST URL. enqueueRequest also receives the error callback
 * and the DTO.
 */
package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.device.configuration.oem.GetProductSettings;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetDisableOverride;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetEnableOverridePositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionLimit;
import de.eq3.pscc.android.api.dto.device.configuration.oem.SetPositionMovement;
import de.eq3.pscc.android.api.dto.device.control.SetIdentifyOem;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.request.configuration.oem.GetProductSettingsRequest;
import de.eq3.pscc.android.request.configuration.oem.SetDisableOverrideRequest;
import de.eq3.pscc.android.request.configuration.oem.SetEnableOverridePositionLimitRequest;
import de.eq3.pscc.android.request.configuration.oem.SetPositionLimitRequest;
import de.eq3.pscc.android.request.configuration.oem.SetPositionMovementRequest;
import de.eq3.pscc.android.control.request.SetIdentifyOemRequest;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.service.DeviceConfigService;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

public class DeviceConfigRequestHandler extends DeviceConfigCommand implements DeviceConfigService {

	/**
	 * All dependencies pass straight to DeviceConfigCommand, and the handler holds no fields of
	 * its own.
	 */
	public DeviceConfigRequestHandler(AppSettings appSettings, ContainerCache containerCache, RequestQueue requestQueue) {
		super(appSettings, containerCache, requestQueue);
	}

	@Override
	public void setDisableOverride(SetDisableOverride disableOverride, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// edit and afterEdit must be overridden, so they get empty bodies here, while the callback
		// is still given to the listener's constructor.
		BaseRestApi.CachedResponseListener<Void> listener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		// The access point id, token and URL are read through getters at call time, so a change to
		// any of them applies to the next request built.
		enqueueRequest(new SetDisableOverrideRequest(getAccessPointId(), disableOverride, listener, getAuthToken(), getRestUrl()), errorCallback,
				disableOverride);
	}

	@Override
	public void setPositionMovement(SetPositionMovement positionMovement, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// This is the same empty listener as in setDisableOverride, so the container stays as it
		// is.
		BaseRestApi.CachedResponseListener<Void> listener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		enqueueRequest(new SetPositionMovementRequest(getAccessPointId(), positionMovement, listener, getAuthToken(), getRestUrl()), errorCallback,
				positionMovement);
	}

	@Override
	public void setEnableOverridePositionLimit(SetEnableOverridePositionLimit setEnableOverridePositionLimit, ResponseCallback<Void> callback,
			ErrorCallback errorCallback) {
		// The DTO parameter is passed both into the request and, as the last argument, to
		// enqueueRequest.
		BaseRestApi.CachedResponseListener<Void> listener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		enqueueRequest( new SetEnableOverridePositionLimitRequest( getAccessPointId(), setEnableOverridePositionLimit, listener,
				getAuthToken(), getRestUrl()), errorCallback, setEnableOverridePositionLimit);
	}

	@Override
	public void getProductSettings(GetProductSettings getProductSettings, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// Even for this read, the listener is a Void CachedResponseListener with empty hooks, so
		// no product settings are written into the cache here.
		BaseRestApi.CachedResponseListener<Void> listener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		enqueueRequest(new GetProductSettingsRequest(getAccessPointId(), getProductSettings, listener, getAuthToken(), getRestUrl()), errorCallback,
				getProductSettings);
	}

	@Override
	public void setIdentifyOem(SetIdentifyOem setIdentifyOem, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// The listener is named identifyListener but is built exactly like the others.
		BaseRestApi.CachedResponseListener<Void> identifyListener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		// SetIdentifyOemRequest comes from the control request package rather than the
		// configuration one, yet it takes the same argument list.
		enqueueRequest(new SetIdentifyOemRequest(getAccessPointId(), setIdentifyOem, identifyListener, getAuthToken(), getRestUrl()), errorCallback,
				setIdentifyOem);
	}

	@Override
	public void setPositionLimit(SetPositionLimit setPositionLimit, ResponseCallback<Void> callback, ErrorCallback errorCallback) {
		// As with the other setters, success reaches only the callback, and this listener updates
		// no group or device in the container.
		BaseRestApi.CachedResponseListener<Void> listener = new BaseRestApi.CachedResponseListener<Void>(callback) {

			@Override
			public void edit(Container container) {
			}

			@Override
			public void afterEdit(EventDispatcher eventDispatcher) {
			}
		};
		enqueueRequest(new SetPositionLimitRequest(getAccessPointId(), setPositionLimit, listener, getAuthToken(), getRestUrl()), errorCallback,
				setPositionLimit);
	}
}
