package de.eq3.pscc.android.ui.simpleruleeditor;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.EnableRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRule;
import de.eq3.pscc.android.api.dto.rule.GetSimpleRuleResponse;
import de.eq3.pscc.android.api.dto.rule.UpdateSimpleRule;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.data.model.rule.RuleMetaData;
import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.helper.ActivityErrorListener;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

/**
 * Edits one simple rule: loads it from the server, lists its triggers, additional conditions and
 * actions, opens ChooseRuleComponentActivity to add or change one, sends the changed rule back,
 * and switches the rule on or off. A long press on a row removes that item after a question.
 */
public class RuleEditorActivity extends BaseHomeActivity implements RuleConditionActionAdapter.RuleEditorListener {
    private static final String TAG = RuleEditorActivity.class.getSimpleName();
    private static final String EXTRA_RULE_ID = "EXTRA_RULE_ID";
    /**
     * The key under which ChooseRuleComponentActivity returns the rule as JSON.
     */
    private static final String EXTRA_ACTIVITY_RESULT_RULE = "EXTRA_ACTIVITY_RESULT_RULE";
    private static final int REQUEST_EDIT_COMPONENT = 1;

    private SimpleRuleApi apiClient;
    private RuleConditionActionAdapter adapter;
    private String ruleId;
    private SimpleRule rule;

    RecyclerView componentList;

    CompoundButton activeSwitch;

    public static Intent createIntent(Context context, String ruleId) {
        Intent intent = new Intent(context, RuleEditorActivity.class);
        intent.putExtra(EXTRA_RULE_ID, ruleId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_editor);
        componentList = findViewById(R.id.rule_editor_list);
        activeSwitch = findViewById(R.id.rule_editor_active);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ruleId = getIntent().getStringExtra(EXTRA_RULE_ID);
        apiClient = new RuleRequests(getSession(), getCache(), getApp().getRequestQueue());

        adapter = new RuleConditionActionAdapter(this, this, null);
        adapter.setListener(this);
        adapter.setHighlightPrimary(true);
        componentList.setLayoutManager(new LinearLayoutManager(this));
        componentList.setAdapter(adapter);

        RuleMetaData metaData = getMetaData();
        if (metaData != null) {
            setTitle(metaData.getLabel());
            activeSwitch.setChecked(metaData.isActive());
        }
        activeSwitch.setOnCheckedChangeListener((button, checked) ->
                apiClient.enableRule(new EnableRule(ruleId, checked), response -> { }, new ActivityErrorListener(this)));

        loadRule();
    }

    private RuleMetaData getMetaData() {
        if (getCache().getHome() == null || getCache().getHome().getRuleMetaDatas() == null) {
            return null;
        }
        return getCache().getHome().getRuleMetaDatas().get(ruleId);
    }

    private String getRuleName() {
        RuleMetaData metaData = getMetaData();
        return metaData != null ? metaData.getLabel() : "";
    }

    private void loadRule() {
        apiClient.getSimpleRule(new GetSimpleRule(ruleId), this::showRule, new ActivityErrorListener(this));
    }

    /**
     * Items the server reports as faulty are marked in the list.
     */
    private void showRule(GetSimpleRuleResponse response) {
        if (response == null || response.getSimpleRule() == null) {
            return;
        }
        rule = response.getSimpleRule();
        List<AbstractRuleConditionItem> faultyConditions = new ArrayList<>();
        if (response.getErrorRuleTriggerItems() != null) {
            faultyConditions.addAll(response.getErrorRuleTriggerItems());
        }
        if (response.getErrorRuleConditionItems() != null) {
            faultyConditions.addAll(response.getErrorRuleConditionItems());
        }
        adapter.setFaultyConditions(faultyConditions);
        adapter.setFaultyActions(response.getErrorRuleActionItems());
        showComponents();
    }

    /**
     * One section each for triggers, additional conditions and actions; the row at the end of a
     * section adds another item to it.
     */
    private void showComponents() {
        List<Object> rows = new ArrayList<>();
        rows.add(getString(R.string.rule_trigger));
        rows.addAll(rule.getRuleTriggerItems());
        rows.add(RuleConditionActionAdapter.TRIGGER_PLACEHOLDER_ID);
        rows.add(getString(R.string.rule_additional_condition));
        rows.addAll(rule.getRuleConditionItems());
        rows.add(RuleConditionActionAdapter.CONDITION_PLACEHOLDER_ID);
        rows.add(getString(R.string.action));
        rows.addAll(rule.getRuleActionItems());
        rows.add(RuleConditionActionAdapter.ACTION_PLACEHOLDER_ID);
        adapter.setItems(rows);
        adapter.notifyDataSetChanged();
    }

    private void editComponent(Intent intent) {
        startActivityForResult(intent, REQUEST_EDIT_COMPONENT);
    }

    @Override
    public void onAddTrigger() {
        if (rule != null) {
            editComponent(ChooseRuleComponentActivity.createIntent(this, rule, RuleItemKind.TRIGGER, getRuleName()));
        }
    }

    @Override
    public void onAddCondition() {
        if (rule != null) {
            editComponent(ChooseRuleComponentActivity.createIntent(this, rule, RuleItemKind.CONDITION, getRuleName()));
        }
    }

    @Override
    public void onAddAction() {
        if (rule != null) {
            editComponent(ChooseRuleComponentActivity.createIntent(this, rule, RuleItemKind.ACTION, getRuleName()));
        }
    }

    @Override
    public void onItemClick(Object condAction) {
        if (condAction instanceof AbstractRuleActionItem) {
            editComponent(ChooseRuleComponentActivity.createActionIntent(this, rule, RuleItemKind.ACTION, getRuleName(),
                    (AbstractRuleActionItem) condAction));
        } else if (condAction instanceof AbstractRuleConditionItem) {
            RuleItemKind kind = rule.getRuleTriggerItems().contains(condAction) ? RuleItemKind.TRIGGER : RuleItemKind.CONDITION;
            editComponent(ChooseRuleComponentActivity.createConditionIntent(this, rule, kind, getRuleName(),
                    (AbstractRuleConditionItem) condAction));
        }
    }

    @Override
    public void onItemLongClick(View view, Object condAction) {
        SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.delete), null, R.string.delete, R.string.cancel,
                new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                    @Override
                    public void onPositive() {
                        rule.getRuleTriggerItems().remove(condAction);
                        rule.getRuleConditionItems().remove(condAction);
                        rule.getRuleActionItems().remove(condAction);
                        saveRule();
                    }

                    @Override
                    public void onNegative() {
                    }
                }).show(getSupportFragmentManager(), null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT_COMPONENT && resultCode == RESULT_OK && data != null
                && data.getStringExtra(EXTRA_ACTIVITY_RESULT_RULE) != null) {
            try {
                rule = JsonMapperConfig.mapper.readValue(data.getStringExtra(EXTRA_ACTIVITY_RESULT_RULE), SimpleRule.class);
                saveRule();
            } catch (IOException e) {
                Log.e(TAG, "", e);
            }
        }
    }

    /**
     * Sends the whole rule; the reply to the following reload marks faulty items.
     */
    private void saveRule() {
        showComponents();
        apiClient.updateSimpleRule(new UpdateSimpleRule(ruleId, rule), response -> loadRule(), new ActivityErrorListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
