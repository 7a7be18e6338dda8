/*
 * Robolectric tests of the rules screens working with the Cloud test helper. One test runs a whole
 * round: create a rule by name, enable it, add a humidity trigger through
 * ChooseRuleComponentActivity, rename it and delete it, checking each step in the home state or
 * through the getSimpleRule call. Two tests write out saved state while a rename or delete
 * question is open and then answer it, and one keeps a channel picture dialog across recreation.
 * askAboutANewRule and longPressMorning reach the action mode by long-pressing the listed rule;
 * its private actionMode and actionModeCallback fields are then read by reflection to click menu
 * items.
 */
package de.eq3.pscc.android.rules;

import android.content.Intent;
import android.view.ActionMode;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.settings.OnboardedApp;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.RuleEditorActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.SimpleRuleEditorOverviewActivity;
import de.eq3.pscc.android.view.OpenArcView;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;
import de.eq3.cbcs.platform.api.dto.model.device.DeviceType;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.simpleruleeditor.ChannelDrawableViewerDialog;
import java.util.List;
import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends OnboardedApp {

    @Test
    public void createsEnablesEditsRenamesAndDeletesARule() {
        SimpleRuleEditorOverviewActivity overview = open(SimpleRuleEditorOverviewActivity.class);
        // The plus button asks for a name; confirming with "Morning" creates the rule.
        overview.findViewById(R.id.sre_overview_plus).performClick();
        ((EditText) dialog().findViewById(R.id.rename_textview)).setText("Morning");
        confirm();
        Intent[] opened = new Intent[1];
        // Waits until the overview has started the editor and keeps that intent to open it.
        Cloud.waitFor("rule created and opened", () -> (opened[0] = next()) != null);
        RuleEditorActivity editor = open(RuleEditorActivity.class, opened[0]);
        ((CompoundButton) editor.findViewById(R.id.rule_editor_active)).setChecked(true);
        // Enabling shows up as an active flag in the home's rule metadata.
        waitForState("enabled", s -> s.at("/home/ruleMetaDatas").toString().contains("\"active\":true"));
        editor.onAddTrigger();
        // The chooser is started for a result; its intent is kept both to open it here and to hand
        // its result back below by hand.
        Intent chooser = org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent;
        ChooseRuleComponentActivity trigger = open(ChooseRuleComponentActivity.class, chooser);
        trigger.findViewById(R.id.crc_layout_category).performClick();
        Cloud.waitFor("possible triggers", () -> trigger.getRuleItemDescriptions() != null && !trigger.getRuleItemDescriptions().isEmpty());
        RecyclerView list = trigger.findViewById(R.id.somewhatList);
        Cloud.waitFor("categories", () -> {
            // later(20) runs on every check, before the list is searched for the label.
            later(20);
            return find(list, RuleTextFormatter.getCategoryLabel(trigger, trigger, "humidity")) != null;
        });
        click(list, RuleTextFormatter.getCategoryLabel(trigger, trigger, "humidity"));
        trigger.findViewById(R.id.crc_layout_ruleitem).performClick();
        // The row to click carries the title of the first item offered for humidity.
        String thermostat = RuleTextFormatter.getRuleItemTitle(trigger, trigger, trigger.getRuleItemDescriptions().get("humidity").iterator().next().getItem());
        Cloud.waitFor("items", () -> {
            later(20);
            return find(trigger.findViewById(R.id.somewhatList), thermostat) != null;
        });
        click(trigger.findViewById(R.id.somewhatList), thermostat);
        trigger.findViewById(R.id.crc_layout_value).performClick();
        Cloud.waitFor("value editor", () -> trigger.findViewById(R.id.roomConfigurationArcView) != null);
        ((OpenArcView) trigger.findViewById(R.id.roomConfigurationArcView)).setValue(60);
        trigger.onBackPressed();
        Cloud.waitFor("value chosen", () -> true);
        // The chooser's result code and intent are read after this second back press.
        trigger.onBackPressed();
        // The separately built editor gets the chooser's result only through this call.
        org.robolectric.Shadows.shadowOf(editor).receiveResult(chooser, org.robolectric.Shadows.shadowOf(trigger).getResultCode(),
                org.robolectric.Shadows.shadowOf(trigger).getResultIntent());
        Cloud.waitFor("trigger saved", () -> {
            try {
                // The rule id comes from the EXTRA_RULE_ID extra of the intent that opened the
                // editor.
                return call("/hmip/rule/getSimpleRule", "{\"ruleId\":\"" + opened[0].getStringExtra("EXTRA_RULE_ID") + "\"}").toString().contains("\"value\":60");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });

        longPressMorning(overview);
        // The new name goes in through onRenameConfirmed rather than typed into a dialog.
        overview.onRenameConfirmed("Evening");
        waitForState("renamed", s -> s.at("/home/ruleMetaDatas").toString().contains("\"label\":\"Evening\""));

        ActionMode mode = ReflectionHelpers.getField(overview, "actionMode");
        ActionMode.Callback callback = ReflectionHelpers.getField(overview, "actionModeCallback");
        // The delete menu item asks first; confirm answers that question.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.device_action_delete));
        confirm();
        // Deleting leaves no rule metadata at all.
        waitForState("deleted", s -> s.at("/home/ruleMetaDatas").size() == 0);
    }

    /** The rename question outlives the app's state being written out; the name entered then reaches the rule. */
    @Test
    public void renameQuestionOutlivesSavedStateAndRenamesTheRule() {
        ActivityController<SimpleRuleEditorOverviewActivity> screen = askAboutANewRule(R.id.device_action_rename);
        // Saved state is written while the rename question is still open; after the recreate the
        // question has to be shown again with its name field.
        Cloud.writeOutState(screen);
        screen.recreate();
        Cloud.waitFor("question shown again", () -> dialog().isShowing() && dialog().findViewById(R.id.rename_textview) != null);
        ((EditText) dialog().findViewById(R.id.rename_textview)).setText("Evening");
        confirm();
        waitForState("renamed", s -> s.at("/home/ruleMetaDatas").toString().contains("\"label\":\"Evening\""));
    }

    /** The delete question outlives the app's state being written out; confirming it then deletes the rule. */
    @Test
    public void deleteQuestionOutlivesSavedStateAndDeletesTheRule() {
        ActivityController<SimpleRuleEditorOverviewActivity> screen = askAboutANewRule(R.id.device_action_delete);
        Cloud.writeOutState(screen);
        // Answered right after saving state, with no recreate in between.
        confirm();
        waitForState("deleted", s -> s.at("/home/ruleMetaDatas").size() == 0);
    }

    /** Opens the rules screen, adds the rule "Morning", long-presses it and picks the action, which asks a question. */
    private ActivityController<SimpleRuleEditorOverviewActivity> askAboutANewRule(int action) {
        ActivityController<SimpleRuleEditorOverviewActivity> screen = Robolectric
                .buildActivity(SimpleRuleEditorOverviewActivity.class, new Intent(app, SimpleRuleEditorOverviewActivity.class)).setup();
        screen.get().findViewById(R.id.sre_overview_plus).performClick();
        ((EditText) dialog().findViewById(R.id.rename_textview)).setText("Morning");
        confirm();
        longPressMorning(screen.get());
        ActionMode mode = ReflectionHelpers.getField(screen.get(), "actionMode");
        ActionMode.Callback callback = ReflectionHelpers.getField(screen.get(), "actionModeCallback");
        // The action's question is opened here and left for the caller to answer.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(action));
        Cloud.waitFor("question", () -> true);
        return screen;
    }

    /** Waits until the rules screen lists the rule "Morning" and long-presses its row. */
    private static void longPressMorning(SimpleRuleEditorOverviewActivity overview) {
        RecyclerView rules = overview.findViewById(R.id.sre_overview_list);
        Cloud.waitFor("rule listed", () -> {
            later(20);
            return find(rules, "Morning") != null;
        });
        View row = find(rules, "Morning");
        // Climbs from the matched text view to the first ancestor that takes long clicks, which is
        // the row.
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
    }

    /** Turning the device while a rule's channel pictures are shown keeps them shown. */
    @Test
    public void channelPicturesSurviveRecreation() {
        ActivityController<SimpleRuleEditorOverviewActivity> editor = Robolectric
                .buildActivity(SimpleRuleEditorOverviewActivity.class, new Intent(app, SimpleRuleEditorOverviewActivity.class)).setup();
        // Image ids for a multi IO box, used as the pictures to show.
        List<Integer> images = DeviceUtil.getDeviceImageIds(
                DeviceType.MULTI_IO_BOX, "3014F711A0000000000000F1");
        DialogFragment pictures = ChannelDrawableViewerDialog.newInstance("", images);
        pictures.setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_info_dialog);
        pictures.show(editor.get().getSupportFragmentManager(), null); // as the rule item's channel picture does
        Cloud.waitFor("pictures shown", () -> true);
        editor.recreate();
        Cloud.waitFor("screen idle", () -> true);
        // Takes the first dialog fragment restored by the recreate; get() throws if none came
        // back.
        DialogFragment shown = (DialogFragment) editor.get().getSupportFragmentManager().getFragments()
                .stream().filter(f -> f instanceof DialogFragment).findFirst().get();
        ViewPager pager = shown.getDialog().findViewById(R.id.channel_view_pager);
        // The restored pager must hold as many pages as images were passed in.
        Assert.assertEquals(images.size(), pager.getAdapter().getCount());
    }
}
