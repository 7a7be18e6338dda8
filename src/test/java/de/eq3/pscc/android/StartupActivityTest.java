/*
 * Checks that on a fresh app, with nothing stored, StartupActivity sends the user to EulaActivity
 * first.
 */
package de.eq3.pscc.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.ui.StartupActivity;
import de.eq3.pscc.android.ui.info.EulaActivity;

@RunWith(RobolectricTestRunner.class)
public class StartupActivityTest {

    @Test
    public void firstRunLandsOnTheEula() {
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // Idling runs the posted start; if no activity was started, next is null and the test
        // fails.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(EulaActivity.class.getName(), next.getComponent().getClassName());
    }
}
