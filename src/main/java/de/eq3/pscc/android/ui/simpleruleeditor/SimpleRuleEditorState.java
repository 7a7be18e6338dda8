/*
 * Holds one item edit in the rule editor: the rule, the chosen kind, item and compare operator,
 * and the condition or action item to fill. A step field lets applyChanges write only once it is
 * VALUE_CHOSEN. applyChanges copies the item and operator into the condition item and the item
 * into the action item. It then puts the entry matching itemKind into the rule's trigger,
 * condition or action list, replacing an equal entry in place or appending. It compares the rule's
 * JSON form before and after to report a real difference, while isChanged only records that a
 * write happened.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import com.fasterxml.jackson.core.JsonProcessingException;

import de.eq3.pscc.android.data.model.rule.SimpleRule;
import de.eq3.pscc.android.data.model.rule.item.AbstractRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.deserializer.JsonMapperConfig;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;

public class SimpleRuleEditorState {

    /**
     * Steps in the order a category, an item and a value are picked; each carries its position as
     * an int from 0 to 3.
     */
    enum EditorStep {
        START(0), CATEGORY_CHOSEN(1), ITEM_CHOSEN(2), VALUE_CHOSEN(3);

        private int value;

        EditorStep(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private SimpleRule rule;
    private String text;
    private EditorStep step = EditorStep.START;

    private RuleItemKind itemKind;
    private AbstractRuleItem item;
    private Operator compareType;
    private AbstractRuleConditionItem conditionItem;
    private AbstractRuleActionItem actionItem;

    /**
     * Set to true by applyChanges whenever it wrote into the rule, even when the JSON form is
     * unchanged.
     */
    private boolean changed = false;

    /**
     * Puts the edited item into the rule, replacing an equal one in place.
     * Returns whether the rule's JSON form differs afterwards.
     */
    public boolean applyChanges() {

        // Reset first, so a call that returns early leaves isChanged false.
        changed = false;

        // Snapshot of the rule as JSON, taken before any edit, for the comparison at the end.
        String old = "";
        try{
            old = JsonMapperConfig.mapper.writeValueAsString(rule);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

        boolean hasChanged = false;

        // Only a finished edit is applied; earlier steps return false without touching the rule.
        if (EditorStep.VALUE_CHOSEN != step) {
            return false;
        }

        if (this.rule != null) {
            // Both items are filled when set, though only the one matching itemKind is put into
            // the rule below.
            if (this.conditionItem != null) {
                conditionItem.setCompareType(this.compareType);
                conditionItem.setItem(this.item);
            }
            if (this.actionItem != null) {
                actionItem.setItem(this.item);
            }

            if (this.itemKind != null) {

                switch (itemKind) {
                    case ACTION:
                        // indexOf relies on the item's equals: an equal entry is swapped for the
                        // edited one at the same position to keep the list order, otherwise the
                        // item is appended. For example, an equal entry at index 2 of 3 is removed
                        // and the new one is inserted at 2.
                        int idx = this.rule.getRuleActionItems().indexOf(actionItem);
                        if (idx >= 0) {
                            this.rule.getRuleActionItems().remove(idx);
                            this.rule.getRuleActionItems().add(idx, this.actionItem);
                        }
                        else {
                            this.rule.getRuleActionItems().add(actionItem);
                        }
                        break;
                    // Triggers and conditions both use conditionItem and differ only in which list
                    // of the rule receives it.
                    case TRIGGER:
                        idx = this.rule.getRuleTriggerItems().indexOf(conditionItem);
                        if (idx >= 0) {
                            this.rule.getRuleTriggerItems().remove(idx);
                            this.rule.getRuleTriggerItems().add(idx, this.conditionItem);
                        }
                        else {
                            this.rule.getRuleTriggerItems().add(conditionItem);
                        }
                        break;
                    case CONDITION:
                        idx = this.rule.getRuleConditionItems().indexOf(conditionItem);
                        if (idx >= 0) {
                            this.rule.getRuleConditionItems().remove(idx);
                            this.rule.getRuleConditionItems().add(idx, this.conditionItem);
                        }
                        else {
                            this.rule.getRuleConditionItems().add(conditionItem);
                        }
                        break;
                }

                // Set even when the list ends up as before, for example when the same object is
                // put back at its own index.
                changed = true;

                try{
                    // Whole JSON strings are compared, so an edit counts only if it alters the
                    // serialised form; if serialising fails here, hasChanged stays false.
                    hasChanged = !old.equals(JsonMapperConfig.mapper.writeValueAsString(rule));
                } catch (JsonProcessingException ignored) {}
            }
        }

        // Also false when rule or itemKind is null, since nothing was written then.
        return hasChanged;
    }

    public AbstractRuleActionItem getActionItem() {
        return actionItem;
    }

    public String getText() {
        return text;
    }

    public AbstractRuleConditionItem getConditionItem() {
        return conditionItem;
    }

    public EditorStep getStep() {
        return step;
    }

    public RuleItemKind getItemKind() {
        return itemKind;
    }

    public AbstractRuleItem getItem() {
        return item;
    }

    public Operator getCompareType() {
        return compareType;
    }

    public SimpleRule getRule() {
        return rule;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setActionItem(AbstractRuleActionItem actionItem) {
        this.actionItem = actionItem;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setConditionItem(AbstractRuleConditionItem conditionItem) {
        this.conditionItem = conditionItem;
    }

    public void setStep(EditorStep step) {
        this.step = step;
    }

    public void setItemKind(RuleItemKind itemKind) {
        this.itemKind = itemKind;
    }

    public void setItem(AbstractRuleItem item) {
        this.item = item;
    }

    public void setCompareType(Operator compareType) {
        this.compareType = compareType;
    }

    public void setRule(SimpleRule rule) {
        this.rule = rule;
    }
}
