/*
 * Tests the hot water group. It is switched on with a profile from the home screen's operation
 * mode menu, and its on time and week profile are set. The dialog and the on-time picker must keep
 * working when their screen is recreated. editHome registers the group as the home's HOT_WATER
 * floor heating group and seeds it off, in MANUAL mode, with an on time of 600, so each check
 * waits for a changed value.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.boilerplate.SingleValuePickerWheelDialogFragment;
import de.eq3.pscc.android.ui.profile.climate.HotWaterProfileOverviewActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileEditPeriodActivity;
import de.eq3.pscc.android.ui.settings.heating.HotWaterConfigurationActivity;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;
import android.widget.NumberPicker;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HotWaterTest extends OnboardedApp {

    private static final String HOT_WATER = "00000000-0000-4000-8000-000000000209";

    @Override
    protected void editHome(ObjectNode home) {
        home.with("home").with("functionalHomes").with("INDOOR_CLIMATE").with("floorHeatingSpecificGroups").put("HOT_WATER", HOT_WATER);
        home.with("groups").putObject(HOT_WATER).put("id", HOT_WATER).put("homeId", home.at("/home/id").asText())
                .put("label", "Hot water").put("type", "HOT_WATER").put("on", false).put("onTime", 600.0).put("profileMode", "MANUAL")
                .putArray("channels").addObject().put("deviceId", "3014F711A000000000000022").put("channelIndex", 1);
    }

    @Test
    public void switchesHotWaterAndSetsItsOnTimeAndProfile() throws Exception {
        // The home screen is started through the app's own entry call, then built from the intent
        // that call started.
        HMIPApplication.openHomeScreen(app);
        showHotWaterDialog(open(TabbedHomeActivity.class, next()));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hot_water_on_button).performClick();
        // Pressing on and then the profile button is expected to store on with profileMode
        // AUTOMATIC.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_hot_water_on_button_profile).performClick();
        waitForState("on, automatic", s -> s.at("/groups/" + HOT_WATER + "/on").asBoolean()
                && s.at("/groups/" + HOT_WATER + "/profileMode").asText().equals("AUTOMATIC"));

        HotWaterConfigurationActivity config = open(HotWaterConfigurationActivity.class);
        config.findViewById(R.id.hotWaterOnTimeView).performClick();
        Cloud.waitFor("picker", () -> true);
        List<Fragment> shown = config.getSupportFragmentManager().getFragments();
        ((SingleValuePickerWheelDialogFragment) shown.get(shown.size() - 1)).onValueChange(null, 1, 2);
        confirm();
        waitForState("on time", s -> s.at("/groups/" + HOT_WATER + "/onTime").asDouble() == 900);

        config.findViewById(R.id.hotWaterProfileView).performClick();
        Intent[] next = new Intent[1];
        // The profile screen is started only after its profile loads, so its intent is polled for
        // and kept in a one-slot array.
        Cloud.waitFor("profile loaded", () -> (next[0] = next()) != null);
        HotWaterProfileOverviewActivity profile = open(HotWaterProfileOverviewActivity.class, next[0]);
        profile.findViewById(R.id.description_text_view).performClick();
        // The period editor is started for a result. It is built from that intent, and its result
        // is handed back by hand.
        Intent periodIntent = shadowOf(profile).getNextStartedActivityForResult().intent;
        ProfileEditPeriodActivity period = open(ProfileEditPeriodActivity.class, periodIntent);
        period.findViewById(R.id.switching_profile_edit_switch_state_on).performClick();
        // The home menu item leaves the period editor with its result.
        shadowOf(period).clickMenuItem(android.R.id.home);
        shadowOf(profile).receiveResult(periodIntent, Activity.RESULT_OK, shadowOf(period).getResultIntent());
        shadowOf(profile).clickMenuItem(R.id.action_save_profile);
        // The screen finishing is taken as the end of the save.
        Cloud.waitFor("saved", profile::isFinishing);
        // The saved profile must hold exactly the one period switched on above.
        assertEquals(1, call("/hmip/group/heating/getHotWaterProfile", "{\"groupId\":\"" + HOT_WATER + "\"}").get("periods").size());
    }

    /** Turning the device while the on-time picker is open keeps its choices and its OK setting the time. */
    /** The hot water dialog outlives its screen being recreated, as on turning the device, and then closes. */
    @Test
    public void hotWaterDialogClosesWhenItsScreenIsRecreated() throws Exception {
        HMIPApplication.openHomeScreen(app);
        // The home screen is built through a controller so it can be recreated while the dialog
        // shows.
        ActivityController<TabbedHomeActivity> home = Robolectric.buildActivity(TabbedHomeActivity.class, next()).setup();
        Cloud.waitFor("screen idle", () -> true);
        showHotWaterDialog(home.get());
        home.recreate();
        Cloud.waitFor("dialog closed", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens the hot water dialog from the home screen's operation mode menu. */
    private static void showHotWaterDialog(TabbedHomeActivity home) {
        // The eco mode button opens the operation mode popup menu.
        home.findViewById(R.id.home_info_eco_mode_button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's click listener is called directly with the hot water item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.action_hot_water));
        // The latest dialog is null until a dialog has been shown, so the wait is for one to
        // exist.
        Cloud.waitFor("hot water dialog", () -> ShadowDialog.getLatestDialog() != null);
    }

    @Test
    public void onTimePickedAfterRecreationIsSet() throws Exception {
        // The configuration screen is built from a plain intent through a controller so it can be
        // recreated with the picker open.
        ActivityController<HotWaterConfigurationActivity> config =
                Robolectric.buildActivity(HotWaterConfigurationActivity.class, new Intent(app, HotWaterConfigurationActivity.class)).setup();
        Cloud.waitFor("screen idle", () -> true);
        config.get().findViewById(R.id.hotWaterOnTimeView).performClick();
        Cloud.waitFor("picker", () -> true);
        config.recreate();
        Cloud.waitFor("screen idle", () -> true);
        // After the recreate, the third displayed value is still 15, the entry that the OK below
        // is expected to store as 900.
        assertEquals("15", ((NumberPicker) dialog().findViewById(R.id.single_value_picker_wheel)).getDisplayedValues()[2]);
        List<Fragment> shown = config.get().getSupportFragmentManager().getFragments();
        ((SingleValuePickerWheelDialogFragment) shown.get(shown.size() - 1)).onValueChange(null, 1, 2);
        confirm();
        waitForState("on time", s -> s.at("/groups/" + HOT_WATER + "/onTime").asDouble() == 900);
    }
}
