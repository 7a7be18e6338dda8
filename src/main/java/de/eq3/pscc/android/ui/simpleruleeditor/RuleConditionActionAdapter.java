/*
 * Shows the rule editor's sections as String headers followed by entries. Each entry is either an
 * Integer placeholder id or a condition or action item. A placeholder shows a prompt, and a tap on
 * it calls onAddTrigger, onAddCondition or onAddAction. Condition and action rows show a category
 * icon, a label, a formatted value and the subject's title, and pass taps and long taps back with
 * the item. The error lists and the highlight flag are read only when a row binds, so rows already
 * on screen keep their old look until they are bound again.
 */
package de.eq3.pscc.android.ui.simpleruleeditor;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.Operator;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.rule.item.FunctionalGroupRuleItem;
import de.eq3.pscc.android.data.model.rule.value.action.AbstractRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.action.EnumerationRuleActionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.AbstractRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.EnumerationRuleConditionItem;
import de.eq3.pscc.android.data.model.rule.value.condition.WeekdayRuleConditionItem;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.DisplayStrings;

import java.util.ArrayList;
import java.util.List;

/**
 * Entries are typed Object because one section list mixes Integer placeholder ids with condition
 * and action items.
 */
public class RuleConditionActionAdapter extends SectionedListAdapter2<String, Object, RuleConditionActionAdapter.RuleHeaderHolder, RuleConditionActionAdapter.RuleItemHolder> {

    /**
     * Callers put these ids into the section list as entries. bind matches them with equals, so
     * any Integer of equal value triggers the same placeholder.
     */
    public static final Integer TRIGGER_PLACEHOLDER_ID = 0;
    public static final Integer CONDITION_PLACEHOLDER_ID = 1;
    public static final Integer ACTION_PLACEHOLDER_ID = 2;

    /**
     * An entry equal to this id renders as a blank row with all of its contents hidden.
     */
    private static final Integer EMPTY_PLACEHOLDER_ID = 3;

    /**
     * Supplies the cache used to look up groups, and is passed to every RuleTextFormatter call.
     */
    private CacheProvider session;
    private RuleEditorListener listener;
    private List<AbstractRuleConditionItem> faultyConditions;
    private List<AbstractRuleActionItem> faultyActions;
    /**
     * Chooses the primary instead of the secondary color for category icons that are not in error.
     */
    private boolean highlightPrimary;

    public RuleConditionActionAdapter(Context context, CacheProvider session, List sections) {
        // A null sections list becomes an empty list before it reaches the base adapter.
        super(context, (sections == null) ? new ArrayList<>(0) : sections, R.layout.rowlayout_header_small, R.layout.rowlayout_rule_item);
        this.session = session;
    }

    @Override
    protected boolean isSectionHeader(Object data) {
        return (data instanceof String);
    }

    @Override
    protected RuleHeaderHolder createHeaderViewHolder(View itemView) {
        return new RuleHeaderHolder(itemView);
    }

    @Override
    protected RuleItemHolder createEntryViewHolder(View itemView) {
        return new RuleItemHolder(itemView);
    }

    /**
     * Action rows whose item is in this list (matched by List.contains, which uses equals) get the
     * error background and error icon; null or an empty list marks none.
     */
    public void setFaultyActions(List<AbstractRuleActionItem> faultyActions) {
        this.faultyActions = faultyActions;
    }

    /**
     * Same error marking as setFaultyActions, applied to condition rows.
     */
    public void setFaultyConditions(List<AbstractRuleConditionItem> faultyConditions) {
        this.faultyConditions = faultyConditions;
    }

    public void setListener(RuleEditorListener listener) {
        this.listener = listener;
    }

    /**
     * Takes effect only for rows bound after the call.
     */
    public void setHighlightPrimary(boolean highlightPrimary) {
        this.highlightPrimary = highlightPrimary;
    }

    ////////////////////////////////////////////////////////
    // ViewHolders
    ////////////////////////////////////////////////////////
    class RuleItemHolder extends ItemViewHolder<Object> {

        TextView rowOneLabel;
        TextView rowTwoLabel;
        TextView rowOneValue;
        TextView rowTwoValue;
        ImageView icon;
        ViewGroup rootLayout;

        ViewGroup weekdaysLayout;
        List<TextView> weekdayLabels;

        RuleItemHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.rule_item_icon);
            rowOneLabel = itemView.findViewById(R.id.rule_item_row_one_label);
            rowOneValue = itemView.findViewById(R.id.rule_item_row_one_value);
            rowTwoLabel = itemView.findViewById(R.id.rule_item_row_two_label);
            rowTwoValue = itemView.findViewById(R.id.rule_item_row_two_value);

            weekdaysLayout = itemView.findViewById(R.id.crc_value_weekdays_layout);
            weekdayLabels = new ArrayList<>();
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_0));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_1));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_2));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_3));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_4));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_5));
            weekdayLabels.add((TextView)itemView.findViewById(R.id.abstract_period_weekday_6));

            rootLayout = itemView.findViewById(R.id.rule_item_layout);
        }

        @Override
        public void bind(int section, Object action) {
            // streifen evtl. vorhandene listeners ab
            rootLayout.setOnClickListener(null);
            rootLayout.setOnLongClickListener(null);

            // Placeholder ids are tested before the instanceof checks. An entry that matches no
            // branch only has its listeners cleared and keeps whatever the recycled row last
            // showed.
            if (EMPTY_PLACEHOLDER_ID.equals(action)) {
                hideAll();
            } else if (TRIGGER_PLACEHOLDER_ID.equals(action)) {
                bindPlaceholder(TRIGGER_PLACEHOLDER_ID, R.string.rule_no_trigger);
            } else if (CONDITION_PLACEHOLDER_ID.equals(action)) {
                bindPlaceholder(CONDITION_PLACEHOLDER_ID, R.string.rule_no_additional_condition);
            } else if (ACTION_PLACEHOLDER_ID.equals(action)) {
                bindPlaceholder(ACTION_PLACEHOLDER_ID, R.string.rule_no_action);
            } else if (action instanceof AbstractRuleActionItem) {
                bindActionItem((AbstractRuleActionItem) action);
            } else if (action instanceof AbstractRuleConditionItem) {
                bindConditionItem((AbstractRuleConditionItem) action);
            }
        }

        /**
         * Row views are made INVISIBLE rather than GONE, so they keep their space; only the
         * weekday strip is removed from the layout. The background and icon image are left as they
         * were.
         */
        private void hideAll() {
            icon.setVisibility(View.INVISIBLE);
            rowOneValue.setVisibility(View.INVISIBLE);
            rowOneLabel.setVisibility(View.INVISIBLE);

            rowTwoLabel.setVisibility(View.INVISIBLE);
            rowTwoValue.setVisibility(View.INVISIBLE);

            weekdaysLayout.setVisibility(View.GONE);
        }

        /**
         * Only the first label stays visible. The icon is INVISIBLE so the text keeps the same
         * position as in item rows, and the normal background is always set because placeholders
         * are never marked faulty.
         */
        private void bindPlaceholder( Integer which, int placeHolderTextId) {
            rowOneLabel.setText(placeHolderTextId);
            rowOneLabel.setVisibility(View.VISIBLE);

            rowTwoLabel.setVisibility(View.GONE);
            rowOneValue.setVisibility(View.GONE);
            rowTwoValue.setVisibility(View.GONE);
            icon.setVisibility(View.INVISIBLE);
            weekdaysLayout.setVisibility(View.GONE);
            rootLayout.setBackgroundResource(R.drawable.layout_primary_background_touchable);

            // The placeholder id is captured so that the click can be routed to the matching add
            // callback.
            rootLayout.setOnClickListener(view -> onPlaceholderClick(which, view));
        }

        /**
         * An id that matches none of the three placeholders leads to no callback.
         */
        private void onPlaceholderClick(Integer which, View view) {
            if (listener != null) {
                if (TRIGGER_PLACEHOLDER_ID.equals(which)) {
                    listener.onAddTrigger();
                } else if (CONDITION_PLACEHOLDER_ID.equals(which)) {
                    listener.onAddCondition();
                } else if (ACTION_PLACEHOLDER_ID.equals(which)) {
                    listener.onAddAction();
                }
            }
        }

        /**
         * Resets the weekday strip, then sets the background and icon from the error state. It
         * then fills row one with the category label and the value, and row two with the subject
         * title.
         */
        private void bindActionItem(AbstractRuleActionItem action) {
            final ContainerCache cache = session.getCache();
            String category = action.getItem().getCategory();

            weekdaysLayout.setVisibility(View.GONE);

            // Error state comes only from membership in the list given to setFaultyActions, not from
            // the item itself.
            boolean error = ((faultyActions != null) && (faultyActions.size() > 0) && faultyActions.contains(action));
            rootLayout.setBackgroundResource(error ? R.drawable.layout_primary_background_error_touchable : R.drawable.layout_primary_background_touchable);

            if (error) {
                // A faulty row replaces the category icon with the error drawable tinted in the
                // error color.
                int drawableId = R.drawable.settings_errorr;
                Drawable image = DisplayStrings.tintDrawable(ResourcesCompat.getDrawable(getItemView().getContext().getResources(), drawableId, getItemView().getContext().getTheme()), ResourcesCompat.getColor(getItemView().getResources(), R.color.error, getItemView().getContext().getTheme()));
                icon.setImageDrawable(image);
                icon.setVisibility(View.VISIBLE);
            } else {
                Drawable image = RuleTextFormatter.getCategoryDrawable(getItemView().getContext(), category);
                // getColor returns a resolved color int, not a resource id, so the value is passed
                // straight into the tint.
                int colorId = ResourcesCompat.getColor(getItemView().getResources(), highlightPrimary ? R.color.primary : R.color.secondary, getItemView().getContext().getTheme());
                image = DisplayStrings.tintDrawable(image, colorId);
                icon.setImageDrawable(image);
                icon.setVisibility(View.VISIBLE);
            }

            rowOneLabel.setVisibility(View.VISIBLE);
            rowOneLabel.setText(RuleTextFormatter.getCategoryLabel(getItemView().getContext(), session, category));

            String value = "";
            // Profile actions show a profile name only when the action is an enumeration, its
            // subject is a functional group, and the cached group is a HeatingGroup. In every
            // other case the value stays empty.
            if ("activeProfile".equals(category)) {
                if (action instanceof EnumerationRuleActionItem) {
                    if ((action.getItem()) instanceof FunctionalGroupRuleItem) {
                        String subjectId = ((FunctionalGroupRuleItem) (action.getItem())).getGroupId();
                        Group group = cache.getGroup(subjectId);
                        if (group instanceof HeatingGroup) {
                            String profId = ((EnumerationRuleActionItem) action).getValue();
                            value = RuleTextFormatter.getProfileName(getItemView().getContext(), session, (HeatingGroup) group, profId, category);
                        }
                    }
                }
            } else {
                value = RuleTextFormatter.formatActionValue(getItemView().getContext(), session, action, category);
            }

            rowOneValue.setText(value);
            rowOneValue.setVisibility(View.VISIBLE);

            String actionItem = RuleTextFormatter.getRuleItemTitle(getItemView().getContext(), session, action.getItem());
            rowTwoLabel.setText(actionItem);
            rowTwoLabel.setVisibility(View.VISIBLE);
            // Action rows never use the second value, so it is removed from the layout.
            rowTwoValue.setVisibility(View.GONE);

            rootLayout.setOnClickListener(view -> onActionClick(action, view));
            // The long-click handler returns true, which consumes the event so the click handler
            // does not also fire.
            rootLayout.setOnLongClickListener(view -> onActionLongClick(action, view));
        }

        private void onActionClick(AbstractRuleActionItem action, View view) {
            if (listener != null) {
                listener.onItemClick(action);
            }
        }

        private boolean onActionLongClick(AbstractRuleActionItem action, View view) {
            if (listener != null) {
                listener.onItemLongClick(view, action);
            }
            return true;
        }

        /**
         * Follows the same pattern as bindActionItem. In addition, the value is prefixed with the
         * compare symbol, and weekday conditions replace the value with the weekday strip.
         */
        private void bindConditionItem(AbstractRuleConditionItem condition) {
            Context context = getItemView().getContext();
            final ContainerCache cache = session.getCache();
            String category = condition.getItem().getCategory();

            // Error state comes only from membership in the list given to setFaultyConditions.
            boolean error = ((faultyConditions != null) && (faultyConditions.size() > 0) && faultyConditions.contains(condition));
            rootLayout.setBackgroundResource(error ? R.drawable.layout_primary_background_error_touchable : R.drawable.layout_primary_background_touchable);

            if (error) {
                int drawableId = R.drawable.settings_errorr;
                Drawable image = DisplayStrings.tintDrawable(ResourcesCompat.getDrawable(getItemView().getContext().getResources(), drawableId, getItemView().getContext().getTheme()), ResourcesCompat.getColor(getItemView().getResources(), R.color.error, getItemView().getContext().getTheme()));
                icon.setImageDrawable(image);
                icon.setVisibility(View.VISIBLE);
            } else {
                Drawable image = RuleTextFormatter.getCategoryDrawable(getItemView().getContext(), category);
                int colorId = ResourcesCompat.getColor(getItemView().getResources(), highlightPrimary ? R.color.primary : R.color.secondary, getItemView().getContext().getTheme());
                image = DisplayStrings.tintDrawable(image, colorId);
                icon.setImageDrawable(image);
                icon.setVisibility(View.VISIBLE);
            }

            rowOneLabel.setText(RuleTextFormatter.getCategoryLabel(getItemView().getContext(), session, category));
            rowOneLabel.setVisibility(View.VISIBLE);

            // With NO_CHECK the value is hidden entirely. Otherwise the text starts with the
            // compare symbol for the operator, and the profile name or the formatted value is
            // appended directly after it with no separator added here.
            if (Operator.NO_CHECK == condition.getCompareType()) {
                rowOneValue.setVisibility(View.GONE);
            } else {
                rowOneValue.setVisibility(View.VISIBLE);

                String value = RuleTextFormatter.getCompareSymbol(context, condition.getCompareType());

                // If the profile lookup fails, the row shows only the compare symbol.
                if ("activeProfile".equals(category) ) {
                    if (condition instanceof EnumerationRuleConditionItem) {
                        if (((condition).getItem()) instanceof FunctionalGroupRuleItem) {
                            String subjectId = ((FunctionalGroupRuleItem) (condition.getItem())).getGroupId();
                            Group group = cache.getGroup(subjectId);
                            if (group instanceof HeatingGroup) {
                                String profId = ((EnumerationRuleConditionItem) condition).getValue();
                                value += RuleTextFormatter.getProfileName(context, session, (HeatingGroup) group, profId, category);
                            }
                        }
                    }
                } else {
                    value += RuleTextFormatter.formatConditionValue(context, session, condition, category, condition.getCompareType());
                }

                rowOneValue.setText(value);
            }

            String conditionItem = RuleTextFormatter.getRuleItemTitle(context, session, condition.getItem());
            rowTwoLabel.setText(conditionItem);
            rowTwoLabel.setVisibility(View.VISIBLE);
            rowTwoValue.setText("");
            // For conditions that are not weekday conditions, the second value is blanked and made
            // INVISIBLE, so it keeps its space; action rows remove it instead.
            rowTwoValue.setVisibility(View.INVISIBLE);

            // This overrides the value visibility set above, even for NO_CHECK. The formatted
            // value moves to row two, and the weekday strip takes the place of row one's value.
            if (condition instanceof WeekdayRuleConditionItem) {
                rowOneValue.setVisibility(View.GONE);
                weekdaysLayout.setVisibility(View.VISIBLE);

                String conditionValue = RuleTextFormatter.formatConditionValue(context, session, condition, category, condition.getCompareType());
                rowTwoValue.setText(conditionValue);
                rowTwoValue.setVisibility(View.VISIBLE);

                bindWeekdays((WeekdayRuleConditionItem) condition);
            } else {
                // Needed because a recycled holder may have shown a weekday condition before.
                weekdaysLayout.setVisibility(View.GONE);
            }

            rootLayout.setOnClickListener(view -> onConditionClick(condition, view));
            rootLayout.setOnLongClickListener(view -> onConditionLongClick(condition, view));
        }

        private void onConditionClick(AbstractRuleConditionItem condition, View view) {
            if (listener != null) {
                listener.onItemClick(condition);
            }
        }

        private boolean onConditionLongClick(AbstractRuleConditionItem condition, View view) {
            if (listener != null) {
                listener.onItemLongClick(view, condition);
            }
            return true;
        }

        /**
         * Writes day i of DateFormats.weekDaysOrdered into label i. Only seven labels exist, so a
         * list longer than seven makes get(i) throw. A day contained in the condition's values is
         * colored primary, for example a selected Monday, and every other day is colored
         * secondary.
         */
        private void bindWeekdays(WeekdayRuleConditionItem condition) {
            Context context = getItemView().getContext();

            List<Weekday> orderedMoFr = DateFormats.weekDaysOrdered();
            int len = orderedMoFr.size();
            for (int i = 0; i< len; i++) {
                Weekday wd = orderedMoFr.get(i);
                int colorId = condition.getValues().contains(wd) ? R.color.primary : R.color.secondary;
                weekdayLabels.get(i).setText(DisplayStrings.getShortDayName(context, wd));
                weekdayLabels.get(i).setTextColor(ResourcesCompat.getColor(context.getResources(), colorId, context.getTheme()));
            }
        }
    }

    class RuleHeaderHolder extends ItemViewHolder<String> {

        TextView headerLabel;

        RuleHeaderHolder(View itemView) {
            super(itemView);
            headerLabel = itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, String data) {
            // A null header is shown as an empty label.
            headerLabel.setText((data == null) ? "" : data);
        }
    }

    ////////////////////////////////////////////////////////
    // Listener
    ////////////////////////////////////////////////////////
    interface RuleEditorListener {
        void onAddTrigger();
        void onAddCondition();
        void onAddAction();
        /**
         * Receives the tapped condition or action item itself.
         */
        void onItemClick(Object condAction);
        /**
         * The view is the row's root layout that was long-pressed.
         */
        void onItemLongClick(View view, Object condAction);
    }
}
