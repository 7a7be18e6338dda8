/*
 * Checks that starting the engine of an onboarded app sends a census to the cloud once it is
 * connected. The test starts the CloudStub, onboards the Robolectric application against it and
 * starts the engine. It then polls until the submit path has a request and checks the censusMap of
 * the first one.
 */
package de.eq3.pscc.android.data.engine;

import static org.junit.Assert.assertEquals;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.testing.Cloud;

@RunWith(RobolectricTestRunner.class)
public class CensusTest {

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void submitsTheCensusOnceConnected() throws Exception {
        CloudStub stub = Cloud.start();
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        AppSettings settings = Cloud.onboard(app);
        app.getEngine().start();
        // The census is sent by the started engine and not by this thread, so the test polls until
        // the server has recorded a request on this path.
        Cloud.waitFor("census submitted", () -> !stub.received("/hmip/census/submit").isEmpty());

        JsonNode census = stub.received("/hmip/census/submit").get(0).get("censusMap");
        // home_ids joins the onboarded client id and the stub's access point id with a colon; for
        // example, client id c1 and access point A1 give c1:A1.
        assertEquals(settings.getClientId() + ":" + stub.accessPointId(), census.get("home_ids").asText());
        assertEquals("1", census.get("home_count").asText());
        assertEquals("12", census.get("api_version").asText());
        assertEquals("1.0", census.get("application_version").asText());
    }
}
