/*
 * Checks that a new push token given to the messaging service is sent to the cloud's fcmRegistry
 * path. The test onboards the app against the CloudStub and builds the service with Robolectric.
 * It then calls onNewToken directly and polls until the request arrives.
 */
package de.eq3.pscc.android.data.engine;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.engine.fcm.HmIPCloudMessagingService;
import de.eq3.pscc.android.testing.Cloud;

@RunWith(RobolectricTestRunner.class)
public class FcmRegistryTest {

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** A new push token (from Google's servers on a phone) is registered with the home's server. */
    @Test
    public void registersANewPushTokenWithTheServer() throws Exception {
        CloudStub stub = Cloud.start();
        Cloud.onboard((HMIPApplication) RuntimeEnvironment.getApplication());

        // create() runs the service's onCreate before the token is passed in.
        Robolectric.buildService(HmIPCloudMessagingService.class).create().get().onNewToken("push-token-1");
        Cloud.waitFor("token registered", () -> !stub.received("/hmip/client/fcmRegistry").isEmpty());
        // The token field of the first recorded request must be exactly the string passed in.
        assertEquals("push-token-1", stub.received("/hmip/client/fcmRegistry").get(0).get("token").asText());
    }
}
