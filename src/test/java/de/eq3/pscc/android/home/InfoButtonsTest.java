/*
 * Robolectric test that clicks the home screen's weather and window-state info buttons and checks
 * each dialog's texts: the weather dialog for the town name, and the window dialog for the
 * all-windows-closed string.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class InfoButtonsTest extends HomeTestBase {

    @Test
    public void weatherAndWindowButtonsShowTheirDialogs() {
        TabbedHomeActivity activity = openHome();
        activity.findViewById(R.id.home_info_weather_button).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Sample Town"));
        activity.findViewById(R.id.home_info_window_state_button).performClick();
        assertTrue(dialogTexts().toString(), dialogTexts().contains(activity.getString(R.string.all_windows_closed)));
    }

    /**
     * Waits until any dialog exists, then returns the texts of the latest one; each assertion
     * calls this twice, once for its message and once for the check.
     */
    private static List<String> dialogTexts() {
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        return texts(dialog.getWindow().getDecorView());
    }
}
