/*
 * Shows the home's simple rules as a sorted list and lets the user create, open, rename and delete
 * them. A HomeLoader hands the home to showRules, which switches between the list and an empty
 * text. A tap opens the rule editor, and the plus button asks for a name, sends a create request
 * and opens the editor with the id the response carries. A long press stores the rule and its row
 * in selectedRule and selectedView and starts an action mode whose menu leads either to a delete
 * question or to a rename dialog that answers through onRenameConfirmed. Create, rename and delete
 * requests still pending are cancelled in onPause.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.os.Bundle;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.CreateSimpleRule;
import de.eq3.pscc.android.api.dto.rule.DeleteSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.api.dto.rule.SetRuleLabel;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.Origin;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.loaders.HomeLoader;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.ResponseCallback;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.ui.RenameDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

import java.util.LinkedList;
import java.util.List;

public class SimpleRuleEditorOverviewActivity extends BaseHomeActivity implements RenameDialogFragment.RenameListener {

    private SimpleRuleApi apiClient;
    private RuleListAdapter adapter;

    /**
     * actionModeCallback is set only while an action mode started by a long press is open, and the
     * long-press handler uses it to refuse a second one.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback;
    /**
     * The rule last long-pressed; it stays set after the action mode ends because the delete and
     * rename dialogs act on it later, and its id is saved across recreation.
     */
    private RuleMetaData selectedRule;
    /**
     * The row shown as selected; it is set to null when the action mode ends.
     */
    private View selectedView;

    RecyclerView ruleList;

    TextView emptyText;

    /**
     * The editor is opened only when the create response carries a rule with an id; otherwise
     * nothing happens.
     */
    private void openCreatedRule(GetSimpleRuleResponse response) {
        if (response != null && response.getSimpleRule() != null && response.getSimpleRule().getId() != null) {
            startActivity(RuleEditorActivity.createIntent(this, response.getSimpleRule().getId()));
        }
    }

    private void onAddClicked(View v) {
        showEnterNameDialog();
    }

    /**
     * Called by the name dialog; on success openCreatedRule receives the response, and errors go
     * to ActivityErrorListener.
     */
    private void createRule(String name) {
        CreateSimpleRule createSimpleRule = new CreateSimpleRule(name);
        apiClient.createSimpleRule(createSimpleRule, this::openCreatedRule, new ActivityErrorListener(this));
    }

    private void deleteRule(RuleMetaData metaData) {
        DeleteSimpleRule delete = new DeleteSimpleRule(metaData.getId());
        apiClient.deleteSimpleRule(delete, new ResponseCallback<Void>() {
            @Override
            public void onResponse(Void response) {
            }
        }, new ActivityErrorListener(this));
    }

    private void setItemSelected(boolean selected) {
        if (selectedView != null) {
            selectedView.setSelected(selected);
        }
    }

    private void showRules(Home home) {
        // A null home, a missing rule map or an empty one all show the empty text instead of the
        // list.
        if (home != null && home.getRuleMetaDatas() != null && home.getRuleMetaDatas().size() != 0) {
            emptyText.setVisibility(View.GONE);
            ruleList.setVisibility(View.VISIBLE);
            // The map's values are copied into a list so they can be sorted without touching the
            // home's map.
            List<RuleMetaData> homeRules = new LinkedList<>(home.getRuleMetaDatas().values());
            RuleTextFormatter.sortMetaData(homeRules);
            adapter.setItems(homeRules);
        } else {
            emptyText.setVisibility(View.VISIBLE);
            ruleList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRenameConfirmed(String name) {
        // No request is sent for an empty name, a missing selection or a name equal to the current
        // label; for example renaming "Heating" to "Heating" sends nothing.
        if (!name.isEmpty() && selectedRule != null && !selectedRule.getLabel().equals(name)) {
            SetRuleLabel setRuleLabel = new SetRuleLabel(selectedRule.getId(), name);
            apiClient.setRuleLabel(setRuleLabel, new ResponseCallback<Void>() {
                @Override
                public void onResponse(Void response) {
                    // All ok, nothing to do
                }
            }, new ActivityErrorListener(this));
        }
    }

    /**
     * The dialog's name goes straight to createRule, which then sends the create request.
     */
    public void showEnterNameDialog() {
        EnterRuleNameDialogFragment dialog = new EnterRuleNameDialogFragment();
        dialog.setNameListener(this::createRule);
        dialog.show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_rule_editor_overview);
        ruleList = findViewById(R.id.sre_overview_list);
        emptyText = findViewById(R.id.sre_overview_text);

        findViewById(R.id.sre_overview_plus).setOnClickListener(this::onAddClicked);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Init api client
        apiClient = new RuleRequests(getSession(), getCache(), getApp().getRequestQueue());

        // The rename question outlives recreation and reports to this activity, so the rule it
        // acts on is taken back from the cache by its saved id.
        Home home = getCache().getHome();
        // If the saved id is not among the home's rules, selectedRule ends up null and a later
        // rename confirmation sends nothing.
        if (savedInstanceState != null && home != null && home.getRuleMetaDatas() != null) {
            selectedRule = home.getRuleMetaDatas().get(savedInstanceState.getString("EXTRA_SELECTED_RULE_ID"));
        }

        adapter = new RuleListAdapter(this, true);
        adapter.setListener(new RuleListAdapter.RuleListener() {
            @Override
            public void onRuleLongClick(int position, View v) {
                // Only one action mode at a time: further long presses are ignored until
                // onDestroyActionMode clears the callback.
                if (actionModeCallback != null) {
                    return;
                }
                RuleMetaData metaData = adapter.getRule(position);
                if (metaData != null) {
                    // The row view is kept so its selected look can be cleared when the action
                    // mode ends.
                    selectedRule = metaData;
                    selectedView = v;
                    selectedView.setSelected(true);
                    actionModeCallback = new ActionModeCallback();
                    actionMode = startActionMode(actionModeCallback);
                }
            }

            @Override
            public void onRuleClick(int position) {
                RuleMetaData rule = adapter.getRule(position);
                if (rule != null) {
                    startActivity(RuleEditorActivity.createIntent(SimpleRuleEditorOverviewActivity.this, rule.getId()));
                }
            }
        });

        this.ruleList.setLayoutManager(new LinearLayoutManager(null));
        ruleList.setAdapter(adapter);

        // Show the rules whenever the home is loaded
        androidx.loader.app.LoaderManager.getInstance(this).initLoader(0, null, new HomeLoader(this) {
            @Override
            public void deliver(Home home, Origin origin) {
                showRules(home);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar finishes this activity instead of navigating to a parent
        // screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null id is stored when nothing is selected, so onCreate finds no rule to restore.
        outState.putString("EXTRA_SELECTED_RULE_ID", selectedRule != null ? selectedRule.getId() : null);
    }

    @Override
    protected void onPause() {
        // Pending requests of the three kinds this screen sends are cancelled by their request
        // class before the activity pauses.
        if (apiClient != null) {
            apiClient.cancelRequests(CreateSimpleRule.class);
            apiClient.cancelRequests(SetRuleLabel.class);
            apiClient.cancelRequests(DeleteSimpleRule.class);
        }
        super.onPause();
    }

    /**
     * Action mode for one long-pressed rule; every menu choice finishes the mode at once, while
     * the dialog it opens keeps working on selectedRule.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.actionbar_rename_and_delete, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu was not changed, so the inflated menu
            // is used as is.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.device_action_delete:
                    SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.delete),
                            getResources().getString(R.string.confirm_delete_rule_text),
                            R.string.confirm,
                            R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                @Override
                                public void onPositive() {
                                    setItemSelected(false);
                                    selectedView = null;
                                    // Deletes the rule held in selectedRule, which outlives the
                                    // action mode that was already finished.
                                    deleteRule(selectedRule);
                                }

                                @Override
                                public void onNegative() {
                                    setItemSelected(false);
                                    selectedView = null;
                                }
                            }).show(getSupportFragmentManager(), null);
                    break;

                case R.id.device_action_rename:
                    // The rename dialog starts from the current label and reports to
                    // onRenameConfirmed through the RenameListener this activity implements.
                    RenameDialogFragment.newInstance(
                            getResources().getString(R.string.rename),
                            getResources().getString(R.string.rename_rule_dialog_text),
                            selectedRule.getLabel())
                            .show(getSupportFragmentManager(), null);
                    break;
                default:
                    break;
            }
            // Finishing here runs onDestroyActionMode, which ends the row's selection while the
            // dialog stays open.
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the callback lets the next long press start a new action mode; selectedRule
            // is kept for the dialogs.
            actionModeCallback = null;
            actionMode = null;
            setItemSelected(false);
            selectedView = null;
        }
    }
}
