/*
 * Robolectric test of the home screen's protection mode dialog that checks the active flags of two
 * security groups in the cloud state after each choice. choose opens the dialog from the info
 * button and finds the mode's label. It clicks the image button placed just before that label in
 * the same parent, checks that the button is now drawn in the primary colour, and presses the
 * dialog's confirm button. The test goes through absence, off and presence in that order, with a
 * fixed screen configuration.
 */
package de.eq3.pscc.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ProtectionModeTest extends HomeTestBase {

    /**
     * JSON paths of the two zones' active flags; absence must set both, and presence only
     * EXTERNAL.
     */
    private static final String INTERNAL = "/groups/00000000-0000-4000-8000-000000000501/active";
    private static final String EXTERNAL = "/groups/00000000-0000-4000-8000-000000000502/active";

    /** The protection mode dialog: absence arms both zones, presence only the outer one, off disarms. */
    @Test
    public void armsTheZonesOfTheChosenModeAndDisarms() {
        TabbedHomeActivity home = openHome();
        choose(home, R.string.protection_mode_absence);
        waitState("absence", s -> s.at(INTERNAL).asBoolean() && s.at(EXTERNAL).asBoolean());
        choose(home, R.string.off);
        waitState("disarmed", s -> !s.at(INTERNAL).asBoolean() && !s.at(EXTERNAL).asBoolean());
        choose(home, R.string.protection_mode_presence);
        waitState("presence", s -> !s.at(INTERNAL).asBoolean() && s.at(EXTERNAL).asBoolean());
    }

    /** Opens the dialog from the info button, taps the button above the mode's word, sees it marked and confirms. */
    private static void choose(TabbedHomeActivity home, int word) {
        // Remembers the latest dialog before the click, so the wait below can tell when a new one
        // has been shown.
        Dialog shown = ShadowDialog.getLatestDialog();
        home.findViewById(R.id.home_info_protection_mode_button).performClick();
        Cloud.waitFor("protection mode dialog", () -> ShadowDialog.getLatestDialog() != shown);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View label = Cloud.withText(dialog.getWindow().getDecorView(), home.getString(word));
        assertNotNull(home.getString(word), label);
        ViewGroup parent = (ViewGroup) label.getParent();
        // Relies on layout order: the button is the sibling one index before the label, so a label
        // at index 0 has no such sibling.
        ImageButton button = (ImageButton) parent.getChildAt(parent.indexOfChild(label) - 1);
        button.performClick();
        // getCurrent resolves the drawable to the one currently shown, and its fill colour must
        // equal colorPrimary once the button is clicked.
        assertEquals(home.getColor(R.color.colorPrimary),
                ((GradientDrawable) button.getDrawable().getCurrent()).getColor().getDefaultColor());
        dialog.findViewById(R.id.dialog_protection_mode_button).performClick();
    }
}
