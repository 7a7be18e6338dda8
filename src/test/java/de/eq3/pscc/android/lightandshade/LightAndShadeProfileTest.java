/*
 * Tests the light switching profile screens against the test cloud: creating a profile group with
 * the setup wizard, adding and editing periods, and creating again after a server error. setUp
 * seeds a Night switching profile group with the dimmer's channel 1 and tearDown stops the cloud,
 * so each test starts from the same home. Activities are built by hand from the intents the
 * previous screen started, and period results are handed back with receiveResult. Results are read
 * back from the cloud, some as another client.
 */
package de.eq3.pscc.android.lightandshade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileDetailsActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileEditActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.ProfileEditPeriodActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.ChannelSelectionState;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.PGSetupWizardActivity;
import de.eq3.pscc.android.ui.profile.lightandshadow.setup.ProfileType;
import de.eq3.pscc.android.view.OpenArcView;

@RunWith(RobolectricTestRunner.class)
public class LightAndShadeProfileTest {

    /**
     * Device id of the dimmer; its channel 1 is the one put into the groups.
     */
    static final String DIMMER = "3014F711A000000000000021";
    /**
     * Id of the seeded Night group, which periodEditingRules edits.
     */
    static final String PROFILE = "00000000-0000-4000-8000-000000000802";
    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        // The group's JSON uses single quotes and is added by ShadeHome.addGroup under
        // switchingProfileGroups.
        app = Cloud.startOnboarded(home -> ShadeHome.addGroup(home, "switchingProfileGroups", "{'id':'" + PROFILE
                + "','label':'Night','type':'SWITCHING_PROFILE','channels':[{'deviceId':'" + DIMMER + "','channelIndex':1}],"
                + "'on':false,'dimLevel':null,'profileMode':'AUTOMATIC'}"));
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /**
     * Returns the first group in the cloud state with the given label, or null when none has it; a
     * caller reading fields from that null fails with NullPointerException.
     */
    static JsonNode groupLabelled(String label) throws Exception {
        for (JsonNode group : Cloud.state().get("groups")) {
            if (label.equals(group.path("label").asText())) {
                return group;
            }
        }
        return null;
    }

    /** A switching profile group is created with the dimmer, then gets a period. */
    @Test
    public void createProfileGroupAndAddPeriod() throws Exception {
        PGSetupWizardActivity wizard = Robolectric.buildActivity(PGSetupWizardActivity.class,
                PGSetupWizardActivity.createIntent(app, ProfileType.LIGHT)).setup().get();
        ((EditText) wizard.findViewById(R.id.entername_edit)).setText("Evening");
        wizard.findViewById(R.id.nextButton).performClick();
        // The server's answer to the create request is awaited along with the next step's list, so
        // the group exists before channels are chosen.
        Cloud.waitFor("actuator step", () -> wizard.findViewById(R.id.elsg_setup_actuator_list) != null
                && wizard.getWizardData().getResponse() != null);
        ChannelSelectionState data = wizard.getWizardData();
        data.getChannelsByGroup();
        // The first channel group built from the dimmer is selected.
        data.selectChannel(data.buildChannelGroups(app.getCache().getDevice(DIMMER)).get(0));
        wizard.findViewById(R.id.nextButton).performClick();
        Cloud.waitFor("wizard done", wizard::isFinishing);
        // Looked up by label because the new group's id is known only from the cloud.
        JsonNode group = groupLabelled("Evening");
        assertEquals("SWITCHING_PROFILE", group.get("type").asText());
        assertTrue(group.get("channels").toString().contains(DIMMER));
        String groupId = group.get("id").asText();
        // The details screen reads the group from the cache, so it must arrive there first.
        Cloud.waitFor("group cached", () -> app.getCache().getGroup(groupId) != null);

        ProfileDetailsActivity details = Robolectric.buildActivity(ProfileDetailsActivity.class,
                ProfileDetailsActivity.createIntent(app, groupId)).setup().get();
        details.findViewById(R.id.profilegroup_configuration_profile_row).performClick();
        // A one-element array lets the lambda store the started intent, since a lambda may not
        // assign a local variable.
        Intent[] next = new Intent[1];
        Cloud.waitFor("editor opened", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, next[0]).setup().get();
        edit.findViewById(R.id.description_text_view).performClick();
        // Clicking the description starts the period editor for a result; that request is taken
        // from the shadow to build it.
        Intent periodIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ActivityController<ProfileEditPeriodActivity> period = Robolectric.buildActivity(ProfileEditPeriodActivity.class, periodIntent).setup();
        period.get().findViewById(R.id.switching_profile_edit_switch_state_on).performClick();
        // The home menu item ends the period editor and sets its result intent.
        shadowOf(period.get()).clickMenuItem(android.R.id.home);
        // Handing that result back under the original request gives the editor its new period.
        shadowOf(edit).receiveResult(periodIntent, Activity.RESULT_OK, shadowOf(period.get()).getResultIntent());
        shadowOf(edit).clickMenuItem(R.id.action_save_profile);
        Cloud.waitFor("saved", edit::isFinishing);
        // Read back as another client, the saved profile must hold exactly the one period.
        JsonNode profile = Cloud.post("/hmip/group/profile/getProfile", Cloud.otherClient(), "{\"groupId\":\"" + groupId + "\"}");
        assertEquals(1, profile.get("periods").size());
    }

    /** When the server fails to create the profile group once, or the screen is left meanwhile, tapping next again creates it. */
    @Test
    public void createProfileGroupAgainAfterAnErrorOrAPause() throws Exception {
        // The create request of the wizard answers 500.
        Cloud.stub().answer("/hmip/group/profile/createSwitchingProfileGroup", 500, null);
        ActivityController<PGSetupWizardActivity> screen = Robolectric.buildActivity(PGSetupWizardActivity.class,
                PGSetupWizardActivity.createIntent(app, ProfileType.LIGHT)).setup();
        PGSetupWizardActivity wizard = screen.get();
        ((EditText) wizard.findViewById(R.id.entername_edit)).setText("Evening");
        wizard.findViewById(R.id.nextButton).performClick();
        // The first next shows a toast for the failed request.
        Cloud.waitFor("error shown", () -> ShadowToast.getLatestToast() != null);
        wizard.findViewById(R.id.nextButton).performClick();
        // Pausing and resuming before the third tap checks that a screen left and shown again can
        // still create the group.
        screen.pause().resume();
        wizard.findViewById(R.id.nextButton).performClick();
        // A stored response means the group was created.
        Cloud.waitFor("group created", () -> wizard.getWizardData().getResponse() != null);
    }

    /** Returns the period screen's result to the profile editor after the dim level arc was set. */
    static void editPeriod(ProfileEditActivity edit, float dimLevel) {
        // Takes the editor's last request for a result, builds the period screen from it, sets the
        // dim level and returns the result; the click that opens the period editor must come just
        // before.
        Intent periodIntent = shadowOf(edit).getNextStartedActivityForResult().intent;
        ProfileEditPeriodActivity period = Robolectric.buildActivity(ProfileEditPeriodActivity.class, periodIntent).setup().get();
        ((OpenArcView) period.findViewById(R.id.switching_profile_edit_dimmerlevel_arcview)).setValue(dimLevel);
        shadowOf(period).clickMenuItem(android.R.id.home);
        shadowOf(edit).receiveResult(periodIntent, Activity.RESULT_OK, shadowOf(period).getResultIntent());
    }

    /** Rules: an edited period replaces the old one, its dim level is rounded to whole percent, leaving with changes saves them. */
    @Test
    public void periodEditingRules() throws Exception {
        // Edits the seeded Night group.
        Robolectric.buildActivity(ProfileDetailsActivity.class, ProfileDetailsActivity.createIntent(app, PROFILE)).setup().get()
                .findViewById(R.id.profilegroup_configuration_profile_row).performClick();
        Intent[] next = new Intent[1];
        Cloud.waitFor("editor opened", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, next[0]).setup().get();
        edit.findViewById(R.id.description_text_view).performClick();
        // The first edit adds a period at an 80 dim level.
        editPeriod(edit, 80f);
        // A frame lays out the new period's row before it is clicked.
        Cloud.frame(edit);
        ((RecyclerView) edit.findViewById(R.id.value_list_view)).getChildAt(0).findViewById(R.id.abstract_period_row).performClick();
        // Reopened from its row, the same period gets 45.5.
        editPeriod(edit, 45.5f);
        // Leaving with unsaved changes offers a dialog whose positive button saves.
        edit.onBackPressed();
        Cloud.waitFor("save offered", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("saved", edit::isFinishing);
        JsonNode periods = Cloud.post("/hmip/group/profile/getProfile", Cloud.otherClient(), "{\"groupId\":\"" + PROFILE + "\"}").get("periods");
        assertEquals(1, periods.size());
        // 45.5 rounds to 46 percent, stored as 0.46; a count of one shows the 80 period was
        // replaced rather than kept.
        assertEquals(0.46, periods.get(0).get("dimLevel").asDouble(), 0.0001);
    }
}
