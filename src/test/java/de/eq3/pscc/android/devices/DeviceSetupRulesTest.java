/*
 * Drives the device set-up wizard through an inclusion that fails. The start-inclusion call is
 * stubbed to succeed, but a typed block that is not the device's leaves OK disabled. The correct
 * block enables OK, and the wizard must then fall back to its press-key step because the awaited
 * device never appears.
 */
package de.eq3.pscc.android.devices;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.wizard.setup.device.DeviceSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.device.WaitForInclusionPressKeyVisualFragment;

/** The set-up wizard's branches: a mistyped SGTIN is not accepted; a device that never arrives times out. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DeviceSetupRulesTest extends CloudHome {

    /**
     * The device the fake cloud is told to include; only its characters from index 20 on are typed
     * as the SGTIN's last block.
     */
    private static final String NEW = "3014F711A0000000000000B7";

    @Test
    public void mistypedSgtinIsRefusedAndAMissingDeviceTimesOut() throws Exception {
        Cloud.includeOnNextInclusion(NEW, "PLUGABLE_SWITCH_MEASURING");
        stub.answer("/hmip/home/startInclusionModeForDevice", 200, null); // accepted, but the device never comes
        DeviceSetupWizardActivity wizard = Robolectric.buildActivity(DeviceSetupWizardActivity.class,
                new Intent(app, DeviceSetupWizardActivity.class)).setup().get();
        waitFor("inclusion requested", () -> shown(wizard, R.id.hexInputOk));

        // A block that is not NEW's, for which the assertion below expects OK to stay disabled.
        type(wizard, "00A0");
        assertFalse(wizard.findViewById(R.id.hexInputOk).isEnabled());
        // The long click is relied on to clear the typed digits, so the next block starts from
        // empty.
        wizard.findViewById(R.id.hexInputDelete).performLongClick();
        type(wizard, NEW.substring(20));
        assertTrue(wizard.findViewById(R.id.hexInputOk).isEnabled());
        wizard.findViewById(R.id.hexInputOk).performClick();

        waitFor("timeout after 15 s", () -> wizard.getSupportFragmentManager().getFragments().stream()
                .anyMatch(step -> step instanceof WaitForInclusionPressKeyVisualFragment));
    }

    /**
     * Clicks, for each character, the key whose id name is hexInput followed by that character, so
     * every character passed must have such a key in the layout.
     */
    private static void type(DeviceSetupWizardActivity wizard, String digits) {
        for (char digit : digits.toCharArray()) {
            wizard.findViewById(wizard.getResources().getIdentifier("hexInput" + digit, "id", wizard.getPackageName())).performClick();
        }
    }
}
