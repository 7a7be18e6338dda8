/*
 * Fetches the current FCM token asynchronously and hands it to a registration API wrapped in an
 * FCMRegistry. Failures at either step are only logged and are not retried.
 */
package de.eq3.pscc.android.data.engine.fcm;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessaging;

import de.eq3.pscc.android.api.dto.client.FCMRegistry;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.FcmRegistrationApi;

/**
 * Handles the Firebase Cloud Messaging token registration.
 */
public class FirebaseManager {

  private static final String TAG = FirebaseManager.class.getName();

  public static void registerForService(final FcmRegistrationApi fcmRegistrationApi) {
    FirebaseMessaging.getInstance().getToken()
        .addOnCompleteListener(task -> {

          // A failed fetch and a null task both just return, so no token reaches the server on
          // that call.
          if (task == null) {
            Log.e(TAG, "Task failed fatally");
            return;
          }

          if (!task.isSuccessful()) {
            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
            return;
          }

          // Get new FCM registration token
          String token = task.getResult();
          sendTokenToBackendServer(fcmRegistrationApi, token);
        });
  }

  /**
   * Also called directly with a token already in hand, as when the token is renewed.
   */
  public static void sendTokenToBackendServer(final FcmRegistrationApi fcmRegistrationApi,
      final String token) {

    FCMRegistry fcmRegistry = new FCMRegistry(token);
    // The success callback ignores the response. Both error overloads log the same message and
    // discard the status code.
    fcmRegistrationApi
        .registerFcm(
            fcmRegistry,
            response -> {
            },
            new ErrorCallback() {

              @Override
              public void onErrorResponse(int statusCode) {
                Log.e(TAG, "sending push service token to server failed");
              }

              @Override
              public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                Log.e(TAG, "sending push service token to server failed");
              }
            });
  }
}
