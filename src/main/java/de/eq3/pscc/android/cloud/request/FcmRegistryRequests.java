package de.eq3.pscc.android.cloud.request;

import com.android.volley.RequestQueue;

import de.eq3.pscc.android.api.dto.client.FCMRegistry;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.network.client.RegisterFcmCall;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.FcmRegistrationApi;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.settings.AppSettings;

/**
 * Sends the FCM registration with the session's access point id, auth token and REST URL. The cached
 * Container is not touched and no events fire.
 */
public class FcmRegistryRequests extends SessionRestApi implements FcmRegistrationApi {

    public FcmRegistryRequests(AppSettings settings, ContainerCache containerCache, RequestQueue requestQueue) {
        super(settings, containerCache, requestQueue);
    }

    @Override
    public void registerFcm(FCMRegistry fcmRegistry, ResponseCallback<Void> cb, ErrorCallback errcb) {
        enqueueRequest(new RegisterFcmCall(getAccessPointId(), fcmRegistry, new ResponseListener<Void>(cb), getAuthToken(), getRestUrl()), errcb, fcmRegistry);
    }
}
