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
import de.eq3.pscc.android.settings.OnboardedApp;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.RuleEditorActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.SimpleRuleEditorOverviewActivity;

@RunWith(RobolectricTestRunner.class)
public class RulesTest extends OnboardedApp {

    @Test
    public void createsEnablesRenamesAndDeletesARule() {
        SimpleRuleEditorOverviewActivity overview = open(SimpleRuleEditorOverviewActivity.class);
        overview.findViewById(R.id.sre_overview_plus).performClick();
        ((EditText) dialog().findViewById(R.id.rename_textview)).setText("Morning");
        confirm();
        Intent[] opened = new Intent[1];
        Cloud.waitFor("rule created and opened", () -> (opened[0] = next()) != null);
        RuleEditorActivity editor = open(RuleEditorActivity.class, opened[0]);
        ((CompoundButton) editor.findViewById(R.id.rule_editor_active)).setChecked(true);
        waitForState("enabled", s -> s.at("/home/ruleMetaDatas").toString().contains("\"active\":true"));
        editor.onAddTrigger();
        ChooseRuleComponentActivity trigger = open(ChooseRuleComponentActivity.class,
                org.robolectric.Shadows.shadowOf(editor).getNextStartedActivityForResult().intent);
        trigger.findViewById(R.id.crc_layout_category).performClick();
        Cloud.waitFor("possible triggers", () -> trigger.getRuleItemDescriptions() != null && !trigger.getRuleItemDescriptions().isEmpty());

        RecyclerView rules = overview.findViewById(R.id.sre_overview_list);
        Cloud.waitFor("rule listed", () -> {
            later(20);
            return find(rules, "Morning") != null;
        });
        View row = find(rules, "Morning");
        while (!row.isLongClickable()) {
            row = (View) row.getParent();
        }
        row.performLongClick();
        overview.onRenameConfirmed("Evening");
        waitForState("renamed", s -> s.at("/home/ruleMetaDatas").toString().contains("\"label\":\"Evening\""));

        ActionMode mode = ReflectionHelpers.getField(overview, "actionMode");
        ActionMode.Callback callback = ReflectionHelpers.getField(overview, "actionModeCallback");
        callback.onActionItemClicked(mode, mode.getMenu().findItem(R.id.device_action_delete));
        confirm();
        waitForState("deleted", s -> s.at("/home/ruleMetaDatas").size() == 0);
    }
}
