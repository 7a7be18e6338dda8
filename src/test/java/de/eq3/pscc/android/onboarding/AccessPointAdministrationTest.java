/*
 * Checks that adding an access point asks for a name in a dialog, then starts the setup wizard
 * with that name in the MULTI_HAP_LABEL extra. The test cloud is started and stopped around each
 * test.
 */
package de.eq3.pscc.android.onboarding;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.AccesspointAdministrationActivity;
import de.eq3.pscc.android.ui.wizard.setup.ap.clientinit.APSetupWizardActivity;

@RunWith(RobolectricTestRunner.class)
public class AccessPointAdministrationTest {

    @Before
    public void setUp() throws Exception {
        Cloud.start();
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    @Test
    public void addingAnAccessPointStartsTheWizardWithItsLabel() throws Exception {
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        // The administration screen is opened on an onboarded home.
        Cloud.onboard(app);
        AccesspointAdministrationActivity screen = Robolectric.buildActivity(AccesspointAdministrationActivity.class).setup().get();
        screen.findViewById(R.id.accesspoint_add_button_plus).performClick();
        // Runs the queued main-thread work so the dialog fragment shown by the click is attached
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // get(0) requires the name dialog to be the only fragment in the manager.
        Dialog dialog = ((DialogFragment) screen.getSupportFragmentManager().getFragments().get(0)).getDialog();
        ((EditText) dialog.findViewById(R.id.rename_textview)).setText("Garage");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent wizard = Screens.next(screen);
        assertEquals(APSetupWizardActivity.class.getName(), wizard.getComponent().getClassName());
        // The typed name is passed to the wizard unchanged.
        assertEquals("Garage", wizard.getStringExtra("MULTI_HAP_LABEL"));
    }
}
