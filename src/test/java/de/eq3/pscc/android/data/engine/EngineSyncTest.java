/*
 * Checks a full sync against the CloudStub: after onboarding and start, the engine loads the
 * sample home into the cache and opens its socket. A switch change posted by another client must
 * then reach the cache by push. setUp starts the cloud and tearDown stops it around the test.
 */
package de.eq3.pscc.android.data.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.data.model.devices.channels.SwitchMeasuringChannel;
import de.eq3.pscc.android.testing.Cloud;

@RunWith(RobolectricTestRunner.class)
public class EngineSyncTest {

    /**
     * Id of a switch-measuring device in the sample home; its channel 1 is switched on.
     */
    private static final String SWITCH = "3014F711A000000000000022";

    @Before
    public void setUp() throws Exception {
        Cloud.start();
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void loadsTheHomeAndAppliesPushedChanges() throws Exception {
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        Cloud.onboard(app);
        app.getEngine().start();
        // Both conditions are needed: devices in the cache show that the home loaded, and
        // isConnected shows that the socket is open to receive the push.
        Cloud.waitFor("home loaded and socket open", () -> app.getCache().hasDevices() && app.getEngine().isConnected());

        // Posting as another client means the change can reach this app only through the push, not
        // as the reply to a request of its own.
        Cloud.post("/hmip/device/control/setSwitchState", Cloud.otherClient(),
                "{\"deviceId\":\"" + SWITCH + "\",\"channelIndex\":1,\"on\":true}");
        Cloud.waitFor("pushed switch state", () ->
                Boolean.TRUE.equals(((SwitchMeasuringChannel) app.getCache().getDevice(SWITCH).getFunctionalChannels().get(1)).isOn()));
        assertTrue(app.getEngine().isConnected());
        // The sample home holds ten devices, and the push must not add or drop any.
        assertEquals(10, app.getCache().getDevices().size());
    }
}
