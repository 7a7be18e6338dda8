/*
 * Exercises the PIN change dialog of the global configuration screen: setting a PIN, a mismatched
 * confirmation caught in the app, a wrong current PIN refused, a server failure shown as a toast,
 * and removing the PIN with empty entries. The changePin overloads fill the dialog's three fields
 * and confirm; checks read the held state through a second client, the cloud's state or the
 * message of the dialog shown last. The last test covers the PIN asked when the access
 * authorization wizard opens.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.GlobalConfigActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.AccessAuthorizationSetupWizardActivity;

@RunWith(RobolectricTestRunner.class)
public class PinTest extends OnboardedApp {

    private void changePin(String current, String pin, String confirmation) {
        changePin(open(GlobalConfigActivity.class), current, pin, confirmation);
    }

    /**
     * Takes a given screen so that a test can keep its controller and recreate it after the dialog
     * shows.
     */
    private void changePin(GlobalConfigActivity screen, String current, String pin, String confirmation) {
        screen.findViewById(R.id.globalConfigurationLayoutChangePin).performClick();
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.currentPin)).setText(current);
        ((EditText) dialog.findViewById(R.id.newPin)).setText(pin);
        ((EditText) dialog.findViewById(R.id.confirmPin)).setText(confirmation);
        confirm();
    }

    /**
     * Message text of the dialog shown last, used to read the error that follows a failed change.
     */
    private static String shownMessage() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void setsTheSystemPinFromTheSettings() {
        changePin("", "1234", "1234");
        waitForState("pin assigned", s -> s.path("home").path("pinAssigned").asBoolean());
    }

    @Test
    public void aMismatchedConfirmationSendsNothing() throws Exception {
        changePin("", "1234", "1243");
        assertEquals(app.getString(R.string.label_wrong_confirmation_pin), shownMessage());
        // Reads the cloud's state directly: the PIN must still be unassigned, so nothing reached
        // the server.
        assertFalse(Cloud.state().path("home").path("pinAssigned").asBoolean());
    }

    /** The PIN error outlives its screen being recreated, as on turning the device, and then closes. */
    @Test
    public void aPinErrorClosesWhenItsScreenIsRecreated() throws Exception {
        ActivityController<GlobalConfigActivity> screen = Robolectric.buildActivity(GlobalConfigActivity.class, new Intent(app, GlobalConfigActivity.class)).setup();
        changePin(screen.get(), "", "1234", "1243");
        assertEquals(app.getString(R.string.label_wrong_confirmation_pin), shownMessage());
        // Recreating the screen must not leave the error dialog showing.
        screen.recreate();
        Cloud.waitFor("error closed", () -> !dialog().isShowing());
    }

    @Test
    public void aWrongCurrentPinIsRefused() throws Exception {
        // Assigns a PIN through the client API and waits until the app's cache knows it, so that
        // the change needs the current PIN.
        call("/hmip/home/setPin", "{\"pin\":\"1234\"}");
        Cloud.waitFor("pin known", () -> app.getCache().getHome().isPinAssigned());
        changePin("9999", "5678", "5678");
        Cloud.waitFor("refused", () -> app.getString(R.string.dialog_wrong_pin_text).equals(shownMessage()));
    }

    /** A server failure on setting the PIN is shown to the user. */
    @Test
    public void aFailedPinChangeIsReported() throws Exception {
        // setPin is answered with status 500 and no body; the app must show its REST failure
        // toast.
        Cloud.stub().answer("/hmip/home/setPin", 500, null);
        changePin("", "1234", "1234");
        Cloud.waitFor("error shown", () -> app.getString(R.string.error_restcall_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyNewPinsRemoveThePin() throws Exception {
        call("/hmip/home/setPin", "{\"pin\":\"1234\"}");
        Cloud.waitFor("pin known", () -> app.getCache().getHome().isPinAssigned());
        changePin("1234", "", "");
        waitForState("pin removed", s -> !s.path("home").path("pinAssigned").asBoolean());
    }

    /** The PIN asked on opening the access wizard is kept as the system PIN; the accepted policy stays. */
    @Test
    public void thePinAskedByTheAccessWizardLeavesTheAcceptedPolicy() throws Exception {
        // A policy version accepted beforehand, which taking the PIN must leave in place.
        settings.setAcceptedGooglePrivacyPolicyVersion("1");
        call("/hmip/home/setPin", "{\"pin\":\"1234\"}");
        Cloud.waitFor("pin known", () -> app.getCache().getHome().isPinAssigned());
        open(AccessAuthorizationSetupWizardActivity.class);
        ((EditText) dialog().findViewById(R.id.checkpin_textfield)).setText("1234");
        confirm();
        // A last-correct timestamp above zero shows that the entered PIN was taken as the system
        // PIN.
        Cloud.waitFor("pin taken", () -> settings.getSystemPinTimestampLastCorrect() > 0);
        assertTrue(settings.isAcceptedGooglePrivacyPolicyVersion("1"));
    }
}
