/*
 * Receives Firebase messages and token renewals. A message's "payload" and "sound" data entries
 * are parsed into a PushNotification and passed to PushNotificationHandler. A new token is sent to
 * the backend through FcmRegistryRequests, which is built from the application's settings, cache
 * and request queue. That happens only when the application is an HMIPApplication and all three
 * are non-null; otherwise the token is dropped without logging.
 */
package de.eq3.pscc.android.data.engine.fcm;

import android.app.Application;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.cloud.request.FcmRegistryRequests;
import de.eq3.pscc.android.data.model.push_notifications.PushNotification;
import de.eq3.pscc.android.settings.AppSettings;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HmIPCloudMessagingService extends FirebaseMessagingService {

  private static final String TAG = HmIPCloudMessagingService.class.getSimpleName();

  /**
   * Handle a message as push notification.
   */
  private void handleAsPush(String payload, String sound) {
    if (payload != null) {
      try {

        // Any failure while parsing or handling is caught and logged, so a bad message never
        // escapes onMessageReceived.
        PushNotification pushNotification = PushNotification.createFromMessage(payload);
        PushNotificationHandler.handle(getApplication(), pushNotification, sound, getApplication());
      } catch (UnsupportedEncodingException e) {
        Log.e(TAG, "Error decode payload string from utf-8");
      } catch (Exception e) {
        Log.e(TAG, "Error decoding or parsing payload string.", e);
      }
    } else {
      Log.e(TAG, "Payload string is null");
    }
  }

  @Override
  public void onMessageReceived(RemoteMessage remoteMessage) {
    super.onMessageReceived(remoteMessage);

    Map<String, String> data = remoteMessage.getData();

    if (data != null) {
      // either key may be missing from the received message,
      // a missing payload is checked in handleAsPush
      String payload = data.get("payload");
      String sound = data.get("sound");

      handleAsPush(payload, sound);
    }
  }

  @Override
  public void onNewToken(String token) {
    super.onNewToken(token);

    Application application = this.getApplication();

    // Any other Application type leaves the new token unregistered.
    if (application instanceof HMIPApplication) {
      AppSettings settings = ((HMIPApplication) application).getSettings();
      ContainerCache containerCache = ((HMIPApplication) application).getCache();
      RequestQueue requestQueue = ((HMIPApplication) application).getRequestQueue();

      // A new FcmRegistryRequests is built for each token change rather than reused.
      if (settings != null && containerCache != null && requestQueue != null) {
        FcmRegistryRequests fcmRegistryRequests = new FcmRegistryRequests(
            settings,
            containerCache,
            requestQueue
        );

        FirebaseManager.sendTokenToBackendServer(fcmRegistryRequests, token);
      }
    }
  }
}
