/*
 * Lets the user build one component of a simple rule (a trigger, an additional condition or an
 * action) in three stages: category, rule item, then value. The rule and an optional existing
 * action or condition item arrive as JSON extras built by the static create*Intent factories, and
 * all choices live in a SimpleRuleEditorState whose step decides how many rows refreshViews fills
 * in. Tapping a row swaps a chooser fragment onto the back stack, and the public getters and
 * setters read and change the shared state. finish() either returns the updated rule as JSON,
 * cancels, or asks whether to discard the changes, and onSaveInstanceState stores the whole state
 * as JSON so onCreate can rebuild it.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.rule.GetPossibleRuleItemRequest;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.rule.RuleItemDescription;
import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.EnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.CronEventRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.WeekdayRuleConditionItem;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.DisplayStrings;
import de.eq3.pscc.android.service.SimpleRuleApi;
import de.eq3.pscc.android.cloud.request.RuleRequests;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChooseRuleComponentActivity extends BaseHomeActivity {

    /**
     * Log tag used by every Log.e call in this activity.
     */
    private static final String TAG = "ChRuleCompActivity";

    /**
     * Key for the rule serialized as a JSON string, used both in the launching intent and in the
     * saved instance state; onCreate finishes when it is absent.
     */
    private static final String EXTRA_RULE = "EXTRA_RULE";
    /**
     * Key under which finish() puts the updated rule JSON in the result intent when applyChanges()
     * succeeds.
     */
    private static final String EXTRA_ACTIVITY_RESULT_RULE = "EXTRA_ACTIVITY_RESULT_RULE";
    /**
     * Key for the RuleItemKind, stored with putSerializable and read back with getSerializable.
     */
    private static final String EXTRA_RULE_COMPONENT_TYPE = "EXTRA_RULE_COMPONENT_TYPE";
    /**
     * Key for the rule name that onCreate shows as the action bar title.
     */
    private static final String EXTRA_RULE_NAME = "EXTRA_RULE_NAME";
    /**
     * Key for the JSON of an existing action item; when present, onCreate preloads the state at
     * VALUE_CHOSEN.
     */
    private static final String EXTRA_RULE_ACTION_ITEM = "EXTRA_RULE_ACTION_ITEM";
    /**
     * Key for the JSON of an existing condition item, handled like the action item but also
     * supplying the compare type.
     */
    private static final String EXTRA_RULE_CONDITION_ITEM = "EXTRA_RULE_CONDITION_ITEM";
    /**
     * Written only by onSaveInstanceState; it holds the whole editor state as JSON and onCreate
     * checks it before the item extras.
     */
    private static final String INTERNAL_RULE_EDIT_INFO = "INTERNAL_RULE_EDIT_INFO";


    /**
     * Holds the chosen category text, rule item, action or condition item, compare type and
     * current step; onCreate replaces this object entirely when restoring from
     * INTERNAL_RULE_EDIT_INFO.
     */
    private SimpleRuleEditorState ruleState;
    /**
     * Read from EXTRA_RULE_COMPONENT_TYPE; it chooses the subtitle label and whether refreshViews
     * renders an action value or a compared condition value.
     */
    private RuleItemKind componentType;
    /**
     * Overwritten in onCreate by Bundle.getString, which yields null when the extra is missing.
     */
    private String ruleName = "";
    /**
     * Built in onCreate and used here only to cancel pending GetPossibleRuleItemRequest calls in
     * onPause.
     */
    private SimpleRuleApi ruleRequester;
    /**
     * Null until setRuleItemDescriptions is called, and not written by onSaveInstanceState, so it
     * is lost when the activity is recreated.
     */
    private Map<String, Set<RuleItemDescription>> ruleItemDescriptions;


    /**
     * Row views looked up in onCreate: a category row, a rule item row with title and subtitle,
     * and a value row with a left comparison text, a value text and a weekday strip.
     */
    ViewGroup categoryLayout;
    ImageView categoryIcon;
    TextView categoryText;
    ViewGroup itemLayout;
    TextView itemText;
    TextView itemSubText;
    ViewGroup valueLayout;
    TextView valueLeftText;
    TextView valueText;
    ViewGroup weekdaysLayout;
    /**
     * Seven weekday labels added in onCreate in layout order 0 to 6; position i is paired with
     * position i of DateFormats.weekDaysOrdered().
     */
    List<TextView> weekdayViews;

    /**
     * Text for the action value row. For the "activeProfile" category on a functional group with
     * an enumeration action, the enumeration value is resolved to a profile name through the
     * cached group, and a group that is not a HeatingGroup yields an empty string. Every other
     * action goes through the generic formatter. The special branch reads the action item from
     * ruleState rather than the parameter; refreshViews passes that same item.
     */
    private String getActionDescription(final AbstractRuleActionItem actionItem) {
        if ("activeProfile".equals(ruleState.getText())
                && (ruleState.getItem() instanceof FunctionalGroupRuleItem)
                && (ruleState.getActionItem() instanceof EnumerationRuleActionItem)) {
            final Group group = getCache().getGroup(((FunctionalGroupRuleItem) ruleState.getItem()).getGroupId());
            if (group instanceof HeatingGroup) {
                return RuleTextFormatter.getProfileName(this, this, (HeatingGroup) group,
                        ((EnumerationRuleActionItem) ruleState.getActionItem()).getValue(), ruleState.getText());
            }
            return "";
        }
        return RuleTextFormatter.formatActionValue(this, this, actionItem, ruleState.getText());
    }

    /**
     * Condition counterpart of getActionDescription with the same "activeProfile" profile-name
     * lookup; the generic path also passes the current compare type, so the same value can read
     * differently per operator.
     */
    private String getConditionDescription() {
        if ("activeProfile".equals(ruleState.getText())
                && (ruleState.getItem() instanceof FunctionalGroupRuleItem)
                && (ruleState.getConditionItem() instanceof EnumerationRuleConditionItem)) {
            final Group group = getCache().getGroup(((FunctionalGroupRuleItem) ruleState.getItem()).getGroupId());
            if (group instanceof HeatingGroup) {
                return RuleTextFormatter.getProfileName(this, this, (HeatingGroup) group,
                        ((EnumerationRuleConditionItem) ruleState.getConditionItem()).getValue(), ruleState.getText());
            }
            return "";
        }
        return RuleTextFormatter.formatConditionValue(this, this, ruleState.getConditionItem(), ruleState.getText(), ruleState.getCompareType());
    }

    /**
     * Builds the launching intent. The rule is sent as JSON; if serialization fails the extra is
     * left out, and onCreate then takes its no-rule path and finishes. The component type travels
     * as a Serializable enum and the name as a plain string.
     */
    public static Intent createIntent(final Context context, final SimpleRule rule, final RuleItemKind componentType, final String ruleName) {
        final Intent intent = new Intent(context, ChooseRuleComponentActivity.class);
        try {
            intent.putExtra(ChooseRuleComponentActivity.EXTRA_RULE, JsonMapperConfig.mapper.writeValueAsString(rule));
        } catch (final JsonProcessingException e) {
            Log.e(TAG, "", e);
        }
        intent.putExtra(ChooseRuleComponentActivity.EXTRA_RULE_COMPONENT_TYPE, componentType);
        intent.putExtra(ChooseRuleComponentActivity.EXTRA_RULE_NAME, ruleName);
        return intent;
    }

    /**
     * Launches the editor for an existing action so it opens with all three rows filled from that
     * item. If serializing the item fails, only that extra is missing and the editor opens without
     * a preselected item.
     */
    public static Intent createActionIntent(final Context context, final SimpleRule rule, final RuleItemKind componentType, final String ruleName, final AbstractRuleActionItem actionItem) {
        final Intent intent = createIntent(context, rule, componentType, ruleName);
        try {
            intent.putExtra(ChooseRuleComponentActivity.EXTRA_RULE_ACTION_ITEM, JsonMapperConfig.mapper.writeValueAsString(actionItem));
        } catch (final JsonProcessingException e) {
            Log.e(TAG, "", e);
        }
        return intent;
    }

    /**
     * Same as createActionIntent for a condition item; onCreate also copies the item's compare
     * type into the state.
     */
    public static Intent createConditionIntent(final Context context, final SimpleRule rule, final RuleItemKind componentType, final String ruleName, final AbstractRuleConditionItem conditionItem) {
        final Intent intent = createIntent(context, rule, componentType, ruleName);
        try {
            intent.putExtra(ChooseRuleComponentActivity.EXTRA_RULE_CONDITION_ITEM, JsonMapperConfig.mapper.writeValueAsString(conditionItem));
        } catch (final JsonProcessingException e) {
            Log.e(TAG, "", e);
        }
        return intent;
    }

    /**
     * Each row tap shows the chooser for that stage and appends the stage name to the subtitle;
     * onBackPressed strips the suffix again when the last fragment is popped.
     */
    private void onCategoryClicked(final View v) {
        showFragment(new ChooseCategoryFragment());
        updateTitle(getString(R.string.rule_category));
    }

    private void onItemClicked(final View v) {
        showFragment(new ChooseRuleItemFragment());
        updateTitle(getString(R.string.rule_item));
    }

    private void onValueClicked(final View v) {
        showFragment(new ChooseValueFragment());
        updateTitle(getString(R.string.rule_value));
    }

    /**
     * Adding to the back stack lets back pop the chooser instead of closing the editor, because
     * onBackPressed only calls finish() when the back stack count is 0.
     */
    private void showFragment(final Fragment fragment) {
        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack(null);
        transaction.replace(R.id.fragmentContainer, fragment);
        transaction.commit();
    }

    /**
     * Subtitle is the localized component label, optionally followed by the stage. For example,
     * ACTION with child "Value" gives "Action - Value", while "" or null gives just "Action".
     */
    private void updateTitle(final String childName) {
        final ActionBar actionBar = getSupportActionBar();

        String localRuleComponentType = "";
        switch (componentType) {
            case TRIGGER:
                localRuleComponentType = getString(R.string.rule_trigger);
                break;
            case CONDITION:
                localRuleComponentType = getString(R.string.rule_additional_condition);
                break;
            case ACTION:
                localRuleComponentType = getString(R.string.action);
                break;
        }
        actionBar.setSubtitle(childName != null && !childName.isEmpty() ? String.format("%s - %s", localRuleComponentType, childName) : localRuleComponentType);
    }

    /**
     * Resets the value row to the "choose value" prompt and hides the comparison symbol and
     * weekday strip that an earlier render may have shown.
     */
    private void showValuePrompt() {
        valueText.setText(R.string.choose_value);
        valueText.setVisibility(View.VISIBLE);
        weekdaysLayout.setVisibility(View.GONE);
        valueLeftText.setVisibility(View.GONE);
    }

    /**
     * Sets each weekday label to the short day name at the same position of the ordered week and
     * colours it primary when the item's values contain that day, secondary otherwise. The loop
     * indexes weekdayViews by that position, so the ordered list must not be longer than the seven
     * views.
     */
    private void updateWeekdayButtons(final WeekdayRuleConditionItem weekdays) {
        final List<Weekday> weekDaysOrdered = DateFormats.weekDaysOrdered();
        for (int i = 0; i < weekDaysOrdered.size(); i++) {
            final Weekday weekday = weekDaysOrdered.get(i);
            final int colorResId = weekdays.getValues().contains(weekday) ? R.color.primary : R.color.secondary;
            weekdayViews.get(i).setText(DisplayStrings.getShortDayName(this, weekday));
            weekdayViews.get(i).setTextColor(androidx.core.content.res.ResourcesCompat.getColor(getResources(), colorResId, getTheme()));
        }
    }

    /**
     * Returns the name (category) of the chosen rule component.
     *
     * @return The name of the rule component.
     */
    public String getCategory() {
        // The category is kept as the state's text, the same value that triggers the
        // "activeProfile" and unconditional-trigger special cases.
        return ruleState.getText();
    }

    /**
     * Returns the chosen action item.
     *
     * @return The action item.
     */
    public AbstractRuleActionItem getActionItem() {
        return ruleState.getActionItem();
    }

    /**
     * Returns the rule component type.
     *
     * @return The rule component type.
     */
    public RuleItemKind getComponentType() {
        return componentType;
    }

    /**
     * Returns the chosen condition item.
     *
     * @return The condition item.
     */
    public AbstractRuleConditionItem getConditionItem() {
        return ruleState.getConditionItem();
    }

    /**
     * Returns the id of the rule.
     *
     * @return The id of the rule.
     */
    public String getRuleId() {
        return ruleState.getRule().getId();
    }

    /**
     * Returns the rule item to be edited.
     *
     * @return The rule item.
     */
    public AbstractRuleItem getRuleItem() {
        return ruleState.getItem();
    }

    /**
     * Returns the rule item descriptions.
     *
     * @return The rule item descriptions.
     */
    public Map<String, Set<RuleItemDescription>> getRuleItemDescriptions() {
        // The same map reference passed to setRuleItemDescriptions, or null if it has not been
        // set.
        return ruleItemDescriptions;
    }

    /**
     * Returns the compare type for the rule.
     *
     * @return The compare type.
     */
    public de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator getCompareType() {
        return ruleState.getCompareType();
    }

    /**
     * The back handling, the up button and the error paths in onCreate and refreshViews all call
     * this override. If applyChanges() returns true, the rule goes back as JSON with RESULT_OK.
     * Otherwise, if isChanged() is true, the editor closes with RESULT_CANCELED. In the remaining
     * case, a dialog offers to dismiss the incomplete component. A serialization error also
     * cancels.
     */
    @Override
    public void finish() {
        final Intent result = new Intent();
        try {
            if (ruleState.applyChanges()) {
                result.putExtra(EXTRA_ACTIVITY_RESULT_RULE, JsonMapperConfig.mapper.writeValueAsString(ruleState.getRule()));
                setResult(Activity.RESULT_OK, result);
                super.finish();
            } else if (ruleState.isChanged()) {
                setResult(Activity.RESULT_CANCELED);
                super.finish();
            } else {
                final SimpleTwoOptionDecisionDialogFragment newInstance = SimpleTwoOptionDecisionDialogFragment.newInstance(
                        null,
                        String.format(
                                "%s\n\n%s",
                                getString(R.string.incomplete_rule_components_error_message),
                                getString(R.string.dismiss_changes_question)),
                        R.string.dismiss,
                        R.string.cancel,
                        new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                            @Override
                            public void onPositive() {
                                setResult(Activity.RESULT_CANCELED);
                                // Calls the base finish directly, because calling finish() would
                                // run this override and evaluate the state again instead of
                                // closing.
                                ChooseRuleComponentActivity.super.finish();
                            }

                            @Override
                            public void onNegative() {
                            }
                        });
                newInstance.show(getSupportFragmentManager(), null);
            }
        } catch (final JsonProcessingException e) {
            Log.e(TAG, "", e);
            setResult(Activity.RESULT_CANCELED);
            super.finish();
        }
    }

    /**
     * Returns whether the value has been chosen for the rule component.
     *
     * @return <code>true</code> if the value has been chosen, <code>false</code>
     *         else.
     */
    public boolean isValueChosen() {
        // True only at VALUE_CHOSEN; the other steps, including CATEGORY_CHOSEN and ITEM_CHOSEN,
        // give false.
        return SimpleRuleEditorState.EditorStep.VALUE_CHOSEN == ruleState.getStep();
    }

    /**
     * Sets the category of the rule, updates the editor step and refreshes the views.
     *
     * @param category The associated category.
     */
    public void setCategory(final String category) {
        // A null category moves back to START and otherwise to CATEGORY_CHOSEN; the item and value
        // are not cleared, but refreshViews hides their rows based on the step.
        ruleState.setText(category);
        if (category != null) {
            ruleState.setStep(SimpleRuleEditorState.EditorStep.CATEGORY_CHOSEN);
        } else {
            ruleState.setStep(SimpleRuleEditorState.EditorStep.START);
        }
        refreshViews();
    }

    /**
     * Sets the editor step.
     *
     * @param editorstep The associated editor step.
     */
    public void setEditStep(SimpleRuleEditorState.EditorStep editorstep) {
        // Only changes the step; nothing is redrawn until refreshViews runs.
        ruleState.setStep(editorstep);
    }

    @Override
    public void onBackPressed() {
        // With getBackStackEntryCount() at 0, the editor closes through finish(), which applies the changes or asks
        // about discarding them. With getBackStackEntryCount() at 1, the title loses its child suffix before popBackStack() is
        // called and the rows are refreshed.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                updateTitle("");
            }
            getSupportFragmentManager().popBackStack();
            // Rows are redrawn from ruleState right after the pop is requested, so they reflect
            // the state, not the fragment being removed.
            refreshViews();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        // The base class must run first because getSession(), getCache() and getApp() are used
        // below.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_rule_component);

        categoryLayout = (ViewGroup) findViewById(R.id.crc_layout_category);
        categoryIcon = (ImageView) findViewById(R.id.crc_icon_category);
        categoryText = (TextView) findViewById(R.id.crc_category);
        itemLayout = (ViewGroup) findViewById(R.id.crc_layout_ruleitem);
        itemText = (TextView) findViewById(R.id.crc_item);
        itemSubText = (TextView) findViewById(R.id.crc_item_2);
        valueLayout = (ViewGroup) findViewById(R.id.crc_layout_value);
        valueLeftText = (TextView) findViewById(R.id.crc_left_text_value);
        valueText = (TextView) findViewById(R.id.crc_value_text);
        weekdaysLayout = (ViewGroup) findViewById(R.id.crc_value_weekdays_layout);

        // Order matters: updateWeekdayButtons maps index i of this list to the i-th day of
        // DateFormats.weekDaysOrdered().
        weekdayViews = new ArrayList<TextView>();
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_0));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_1));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_2));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_3));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_4));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_5));
        weekdayViews.add((TextView) findViewById(R.id.abstract_period_weekday_6));

        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);

        ruleState = new SimpleRuleEditorState();
        ruleRequester = new RuleRequests(getSession(), getCache(), getApp().getRequestQueue());

        // Saved state takes priority over the intent extras; onSaveInstanceState writes the same
        // keys, so one parsing path serves both.
        Bundle bundle = savedInstanceState;
        if (bundle == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            ruleName = bundle.getString(EXTRA_RULE_NAME);
            // finish() does not return from onCreate, so the code below still runs after a missing
            // or unreadable rule.
            if (bundle.containsKey(EXTRA_RULE)) {
                final String ruleJson = bundle.getString(EXTRA_RULE);
                try {
                    ruleState.setRule(JsonMapperConfig.mapper.readValue(ruleJson, SimpleRule.class));
                } catch (final IOException e) {
                    Log.e(TAG, "", e);
                    finish();
                }
            } else {
                //no rule
                finish();
            }
            // Set before the item extras are read because refreshViews and setRuleItem depend on
            // the component type.
            componentType = (RuleItemKind) bundle.getSerializable(EXTRA_RULE_COMPONENT_TYPE);
            ruleState.setItemKind(componentType);
            // The restored state object replaces the one built above, so its own rule, item kind
            // and step take over.
            if (bundle.containsKey(INTERNAL_RULE_EDIT_INFO)) {
                final String ruleEditInfoJson = bundle.getString(INTERNAL_RULE_EDIT_INFO);
                try {
                    ruleState = JsonMapperConfig.mapper.readValue(ruleEditInfoJson, SimpleRuleEditorState.class);
                    refreshViews();
                } catch (final IOException e) {
                    Log.e(TAG, "", e);
                    finish();
                }
            } else if (bundle.containsKey(EXTRA_RULE_ACTION_ITEM)) {
                final String actionItemJson = bundle.getString(EXTRA_RULE_ACTION_ITEM);
                try {
                    final AbstractRuleActionItem actionItem = JsonMapperConfig.mapper.readValue(actionItemJson, AbstractRuleActionItem.class);
                    ruleState.setActionItem(actionItem);
                    ruleState.setText(actionItem.getItem().getCategory());
                    ruleState.setItem(actionItem.getItem());
                    ruleState.setCompareType(null);
                    ruleState.setStep(SimpleRuleEditorState.EditorStep.VALUE_CHOSEN);
                    refreshViews();
                } catch (final IOException e) {
                    Log.e(TAG, "", e);
                    finish();
                }
            } else if (bundle.containsKey(EXTRA_RULE_CONDITION_ITEM)) {
                final String conditionItemJson = bundle.getString(EXTRA_RULE_CONDITION_ITEM);
                try {
                    final AbstractRuleConditionItem conditionItem = JsonMapperConfig.mapper.readValue(conditionItemJson, AbstractRuleConditionItem.class);
                    ruleState.setConditionItem(conditionItem);
                    ruleState.setText(conditionItem.getItem().getCategory());
                    ruleState.setItem(conditionItem.getItem());
                    ruleState.setCompareType(conditionItem.getCompareType());
                    ruleState.setStep(SimpleRuleEditorState.EditorStep.VALUE_CHOSEN);
                    refreshViews();
                } catch (final IOException e) {
                    Log.e(TAG, "", e);
                    finish();
                }
            } else {
                // No item to edit, so the rows render from the new state with only the rule set.
                refreshViews();
            }
        }

        // The title shows the rule name and the subtitle shows only the component label; the up
        // arrow is routed to onOptionsItemSelected.
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(ruleName);
            updateTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Method references bind each row to its chooser for the lifetime of the activity.
        categoryLayout.setOnClickListener(this::onCategoryClicked);
        itemLayout.setOnClickListener(this::onItemClicked);
        valueLayout.setOnClickListener(this::onValueClicked);

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow behaves exactly like back: it pops a chooser if one is shown, otherwise
            // it runs finish().
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        // Pending possible-rule-item requests are dropped whenever the activity leaves the
        // foreground; the null check covers the case where onCreate never reached the point that
        // creates the requester.
        if (ruleRequester != null) {
            ruleRequester.cancelRequests(GetPossibleRuleItemRequest.class);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        // The whole editor state is stored as JSON under INTERNAL_RULE_EDIT_INFO so that onCreate
        // can rebuild the editor from it, and the rule under EXTRA_RULE, without which onCreate
        // finishes. If serialization fails, the name and component type are still kept.
        outState.putString(EXTRA_RULE_NAME, ruleName);
        outState.putSerializable(EXTRA_RULE_COMPONENT_TYPE, componentType);
        if (ruleState != null) {
            try {
                outState.putString(EXTRA_RULE, JsonMapperConfig.mapper.writeValueAsString(ruleState.getRule()));
                outState.putString(INTERNAL_RULE_EDIT_INFO, JsonMapperConfig.mapper.writeValueAsString(ruleState));
            } catch (final JsonProcessingException e) {
                Log.e(TAG, "", e);
            }
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A null item steps back to ITEM_CHOSEN. No redraw happens here, so callers run refreshViews
     * afterwards.
     */
    public void setActionItem(final AbstractRuleActionItem actionItem) {
        ruleState.setActionItem(actionItem);
        ruleState.setStep(actionItem != null ? SimpleRuleEditorState.EditorStep.VALUE_CHOSEN : SimpleRuleEditorState.EditorStep.ITEM_CHOSEN);
    }

    /**
     * Same step handling as setActionItem for conditions; the compare type is left as it is.
     */
    public void setConditionItem(final AbstractRuleConditionItem conditionItem) {
        ruleState.setConditionItem(conditionItem);
        ruleState.setStep(conditionItem != null ? SimpleRuleEditorState.EditorStep.VALUE_CHOSEN : SimpleRuleEditorState.EditorStep.ITEM_CHOSEN);
    }

    /**
     * For actions, any existing action item gets its optional additional sub-items reset to an
     * empty set whenever the rule item is set, so sub-items picked earlier are not kept. A null
     * item drops back to CATEGORY_CHOSEN.
     */
    public void setRuleItem(final AbstractRuleItem item) {
        ruleState.setItem(item);
        if (RuleItemKind.ACTION == ruleState.getItemKind() && ruleState.getActionItem() != null) {
            ruleState.getActionItem().setOptionalAdditionalSubItems(new HashSet<>());
        }
        ruleState.setStep(item != null ? SimpleRuleEditorState.EditorStep.ITEM_CHOSEN : SimpleRuleEditorState.EditorStep.CATEGORY_CHOSEN);
    }

    /**
     * Stores the reference as given; the map is not copied.
     */
    public void setRuleItemDescriptions(final Map<String, Set<RuleItemDescription>> descriptions) {
        ruleItemDescriptions = descriptions;
    }

    /**
     * Unlike the item setters, this one redraws immediately, since the operator symbol appears in
     * the value row.
     */
    public void setCompareType(final de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator operator) {
        ruleState.setCompareType(operator);
        refreshViews();
    }

    /**
     * Renders the rows as a cascade that relies on EditorStep values increasing from START through
     * CATEGORY_CHOSEN and ITEM_CHOSEN to VALUE_CHOSEN. For example, at ITEM_CHOSEN with an item
     * set, the category and item rows are filled and the value row shows the prompt. Without a
     * rule, the editor finishes.
     */
    void refreshViews() {
        if (ruleState.getRule() != null) {
            final int step = ruleState.getStep().getValue();
            final String selectedCategory = ruleState.getText();
            // A step at or past CATEGORY_CHOSEN alone is not enough; a null category text still
            // shows the category prompt.
            if (step >= SimpleRuleEditorState.EditorStep.CATEGORY_CHOSEN.getValue() && selectedCategory != null) {
                categoryLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.VISIBLE);
                categoryText.setText(RuleTextFormatter.getCategoryLabel(this, this, selectedCategory));
                categoryIcon.setImageDrawable(RuleTextFormatter.getCategoryDrawable(this, selectedCategory));
                categoryIcon.setVisibility(View.VISIBLE);
                // The value row only becomes visible once an item exists; the item's subtitle row
                // is hidden when the subtitle is null or empty.
                if (step >= SimpleRuleEditorState.EditorStep.ITEM_CHOSEN.getValue() && ruleState.getItem() != null) {
                    valueLayout.setVisibility(View.VISIBLE);
                    String name = RuleTextFormatter.getRuleItemTitle(this, this, ruleState.getItem());
                    itemText.setText(name != null ? name : "");
                    name = RuleTextFormatter.getRuleItemSubtitle(this, this, ruleState.getItem());
                    if (name != null && !name.isEmpty()) {
                        itemSubText.setText(name);
                        itemSubText.setVisibility(View.VISIBLE);
                    } else {
                        itemSubText.setVisibility(View.GONE);
                    }
                    if (step >= SimpleRuleEditorState.EditorStep.VALUE_CHOSEN.getValue()) {
                        // Triggers and additional conditions both take the condition branch below,
                        // which needs a compare type.
                        if (componentType == RuleItemKind.ACTION) {
                            if (ruleState.getActionItem() != null) {
                                valueLeftText.setVisibility(View.GONE);
                                weekdaysLayout.setVisibility(View.GONE);
                                valueText.setText(getActionDescription(ruleState.getActionItem()));
                                valueText.setVisibility(View.VISIBLE);
                            }
                        } else if (ruleState.getCompareType() != null && ruleState.getConditionItem() != null) {
                            weekdaysLayout.setVisibility(View.GONE);
                            // NO_CHECK shows the "no check" text, with the symbol slot kept
                            // invisible so the layout does not shift; the listed categories hide
                            // the value row entirely.
                            if (de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator.NO_CHECK == ruleState.getCompareType()) {
                                // unconditional press and rotation triggers carry no value to show
                                if ("UNCONDITIONAL_SWITCH_COMMAND_SHORT_PRESS".equals(ruleState.getText())
                                        || "UNCONDITIONAL_SWITCH_COMMAND_LONG_PRESS".equals(ruleState.getText())
                                        || "CLOCK_WISE".equals(ruleState.getText())
                                        || "COUNTER_CLOCK_WISE".equals(ruleState.getText())) {
                                    valueLayout.setVisibility(View.INVISIBLE);
                                } else {
                                    valueLeftText.setVisibility(View.INVISIBLE);
                                    valueText.setText(R.string.no_check);
                                    valueText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Any other operator shows its symbol on the left; the value type
                                // then chooses between weekday buttons only, text plus weekday
                                // buttons, or text only.
                                valueLeftText.setText(RuleTextFormatter.getCompareSymbol(this, ruleState.getCompareType()));
                                valueLeftText.setVisibility(View.VISIBLE);
                                // A weekday condition is shown only as coloured day buttons, with
                                // no value text.
                                if (ruleState.getConditionItem().getValueType() == de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType.WEEKDAY
                                        && (ruleState.getConditionItem() instanceof WeekdayRuleConditionItem)) {
                                    weekdaysLayout.setVisibility(View.VISIBLE);
                                    valueText.setVisibility(View.GONE);
                                    updateWeekdayButtons((WeekdayRuleConditionItem) ruleState.getConditionItem());

                                } else if (ruleState.getConditionItem().getValueType() == de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType.ASTRO_EVENT
                                        && (ruleState.getConditionItem() instanceof WeekdayRuleConditionItem)) {
                                    valueText.setVisibility(View.VISIBLE);
                                    valueText.setText(getConditionDescription());
                                    weekdaysLayout.setVisibility(View.VISIBLE);
                                    updateWeekdayButtons((WeekdayRuleConditionItem) ruleState.getConditionItem());

                                } else if (ruleState.getConditionItem().getValueType() == de.eq3.cbcs.platform.api.dto.model.rule.operand.ValueType.CRON_EVENT
                                        && (ruleState.getConditionItem() instanceof CronEventRuleConditionItem)) {
                                    valueText.setVisibility(View.VISIBLE);
                                    valueText.setText(getConditionDescription());
                                    weekdaysLayout.setVisibility(View.VISIBLE);
                                    updateWeekdayButtons((WeekdayRuleConditionItem) ruleState.getConditionItem());

                                } else {
                                    valueText.setText(getConditionDescription());
                                    valueText.setVisibility(View.VISIBLE);
                                    weekdaysLayout.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // The step says a value was chosen, but the operator or the condition
                            // item is missing.
                            showValuePrompt();
                        }
                    } else {
                        // The item is chosen but the step is still below VALUE_CHOSEN.
                        showValuePrompt();
                    }
                } else {
                    // INVISIBLE rather than GONE keeps the value row's space, so rows below the
                    // prompt do not move.
                    itemText.setText(R.string.choose_value);
                    itemSubText.setVisibility(View.GONE);
                    valueLayout.setVisibility(View.INVISIBLE);
                }
            } else {
                // Nothing below the category exists yet, so both lower rows and the category icon
                // are hidden.
                categoryText.setText(R.string.choose_value);
                itemLayout.setVisibility(View.INVISIBLE);
                valueLayout.setVisibility(View.INVISIBLE);
                categoryIcon.setVisibility(View.GONE);
            }
        } else {
            // A rule that is still null here means no rule was loaded, so the editor closes
            // through the finish() override.
            finish();
        }
    }

}
