/*
 * Robolectric tests of the blind's reference running time wizard, opened from the device's
 * configuration screen through the Intent that screen starts. The first test presses next on step
 * one, waits until the title shows step two, and then reads the blind channel's top-to-bottom
 * reference time from the cloud state. The second test shows the time-edit dialog over the wizard,
 * recreates the activity, and checks that the dialog returns with its title.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.devices.configuration.DeviceConfigurationActivity;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.EditRRTimeDialog;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.RRTimeSetupActivity;

/** The blind's reference running time wizard sends its first times and moves to the next step. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ShutterCalibrationJobTest extends CloudHome {

    /**
     * Device id used to build the JSON path into the cloud state.
     */
    private static final String BLIND = "3014F711A000000000000031";

    @Test
    public void referenceRunStartsOnTheDevice() throws Exception {
        DeviceConfigurationActivity config = openFromDeviceList("Window blind", DeviceConfigurationActivity.class);
        tapRow(config, config.getString(R.string.reference_running_time));
        Intent next = shadowOf(app).getNextStartedActivity();
        RRTimeSetupActivity wizard = Robolectric.buildActivity(RRTimeSetupActivity.class, next).setup().get();
        // idle runs before next is clicked, so the wizard is driven only after pending setup work
        // has run.
        idle();
        wizard.findViewById(R.id.button_next).performClick();

        TextView title = wizard.findViewById(R.id.stepTitleText);
        String prepare = wizard.getString(R.string.reference_running_time_wizard_title_step_2);
        // contentEquals compares the expected string with the CharSequence held by the title view.
        Cloud.waitFor("next step", () -> prepare.contentEquals(title.getText()));
        // The expected top-to-bottom time after step one, compared as a double within a tolerance
        // of 0.001.
        assertEquals(599.9, Cloud.state().at("/devices/" + BLIND + "/functionalChannels/1/topToBottomReferenceTime").asDouble(), 0.001);
    }

    @Test
    public void timeDialogSurvivesRotation() throws Exception {
        DeviceConfigurationActivity config = openFromDeviceList("Window blind", DeviceConfigurationActivity.class);
        tapRow(config, config.getString(R.string.reference_running_time));
        ActivityController<RRTimeSetupActivity> wizard = Robolectric.buildActivity(RRTimeSetupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // The dialog is shown directly with step 3's title and a value of 12.3, without walking
        // the wizard to that step.
        EditRRTimeDialog.newInstance(R.string.reference_running_time_wizard_title_step_3, 12.3)
                .show(wizard.get().getSupportFragmentManager(), null);
        idle();

        wizard.recreate(); // the phone is turned
        String title = wizard.get().getString(R.string.reference_running_time_wizard_title_step_3);
        // shownDialog finds the dialog on the recreated activity; finding the title in its decor
        // view shows that the dialog was restored.
        assertNotNull(title, withText(shownDialog(wizard.get()).getWindow().getDecorView(), title));
    }
}
