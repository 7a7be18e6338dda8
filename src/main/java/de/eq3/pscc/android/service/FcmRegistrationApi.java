/*
 * Declares one call that sends an FCM registration and reports the outcome through callbacks.
 */
package de.eq3.pscc.android.service;

import de.eq3.pscc.android.api.dto.client.FCMRegistry;

public interface FcmRegistrationApi extends BaseApi {
    void registerFcm(FCMRegistry fcm, ResponseCallback<Void> callback, ErrorCallback errorCallback);
}
