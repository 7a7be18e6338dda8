/*
 * Robolectric test that taps the start button on the home screen's mission card and waits until a
 * ChangePinDialog fragment is attached to the activity.
 */
package de.eq3.pscc.android.home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.ChangePinDialog;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

@RunWith(RobolectricTestRunner.class)
public class MissionsTest extends HomeTestBase {

    /** The sample home has no PIN, so the missions offer to set one. */
    @Test
    public void thePinMissionOpensThePinDialog() {
        TabbedHomeActivity activity = openHome();
        activity.findViewById(R.id.mission_card_layout_start_button_view).performClick();
        // The dialog is matched by its type among the attached fragments, not by tag.
        Cloud.waitFor("pin dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ChangePinDialog));
    }
}
