/*
 * Checks that confirming a required migration asks the cloud for exactly one data transfer and
 * then closes the screen. A fresh cloud stub is started before and stopped after each test, and
 * the application is onboarded against it before the screen is built in the MIGRATION_REQUIRED
 * state.
 */
package de.eq3.pscc.android.onboarding;

import static de.eq3.pscc.android.onboarding.Screens.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.MigrationInProgressActivity;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {

    /**
     * The stub returned by Cloud.start, kept so the test can read which requests reached a path.
     */
    private CloudStub stub;

    @Before
    public void setUp() throws Exception {
        stub = Cloud.start();
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void startingTheMigrationRequestsTheDataTransfer() throws Exception {
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        Cloud.onboard(app);
        MigrationInProgressActivity screen = Robolectric.buildActivity(MigrationInProgressActivity.class,
                MigrationInProgressActivity.createIntent(app, MigrationInProgressActivity.MigrationState.MIGRATION_REQUIRED)).setup().get();
        screen.findViewById(R.id.migrationinprogress_button).performClick();
        // waitFor moves the main looper in 200 ms steps until at least one transfer request has
        // arrived; the assert below then makes sure no second one was sent.
        waitFor("transfer requested", () -> !stub.received("/hmip/home/performDataTransfer").isEmpty());
        assertEquals(1, stub.received("/hmip/home/performDataTransfer").size());
        // the screen looks its host up by the client's token; the answer ends the migration
        waitFor("migration done", screen::isFinishing);
    }
}
