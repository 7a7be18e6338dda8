/*
 * Shows the home's humidity warning rules in a RecyclerView, one row per rule, with the room name
 * on the left and either the threshold pair or a deactivated label on the right. The constructor
 * sorts the list it receives in place, using the session's room ordering, so adapter positions
 * follow that sorted order. Room names and strings come from the activity's cache and resources at
 * bind time. The same click and long-click listeners are attached to every row when it is created.
 */
package de.eq3.pscc.android.ui.settings.heating.humidity_warning;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.data.model.groups.HumidityWarningRuleGroup;
import de.eq3.pscc.android.comparators.HumidityWarningRuleGroupComparator;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.Collections;
import java.util.List;

public class HumidityWarningRuleAdapter extends RecyclerView.Adapter<HumidityWarningRuleAdapter.RuleViewHolder> {

    class RuleViewHolder extends RecyclerView.ViewHolder {

        TextView leftText;
        TextView rightText;

        RuleViewHolder(View view) {
            super(view);
            this.leftText = view.findViewById(R.id.row_layout_right_detail_left_text);
            this.rightText = view.findViewById(R.id.row_layout_right_detail_right_text);
        }

    }

    private List<HumidityWarningRuleGroup> rules;
    private View.OnClickListener clickListener;
    private View.OnLongClickListener longClickListener;
    private BaseHomeActivity activity;

    HumidityWarningRuleAdapter(List<HumidityWarningRuleGroup> rules, View.OnClickListener clickListener, View.OnLongClickListener longClickListener, BaseHomeActivity activity) {
        this.rules = rules;
        this.clickListener = clickListener;
        this.longClickListener = longClickListener;
        this.activity = activity;
        // Sorting changes the caller's list itself, so any code that maps a clicked position back
        // into that list sees the sorted order.
        Collections.sort(rules, new HumidityWarningRuleGroupComparator(activity.getSession().getRoomOrdering()));
    }

    private String formatThresholds(HumidityWarningRuleGroup rule) {
        // Example: a lower threshold of 40 and an upper threshold of 60 give "40 % / 60 %".
        return rule.getHumidityLowerThreshold() + " % / " + rule.getHumidityUpperThreshold() + " %";
    }

    @Override
    public void onBindViewHolder(RuleViewHolder viewHolder, int i) {
        HumidityWarningRuleGroup rule = rules.get(i);
        // The meta group is looked up on every bind, so a room renamed in the cache shows its new
        // label the next time the row is bound.
        Group metaGroup = activity.getCache().getMetaGroup(rule.getMetaGroupId());
        // The fallback name adds the adapter position to the unknown-group text, for example "… 2"
        // for the third row. The number therefore follows the row's position, not the rule.
        String defaultName = activity.getString(R.string.unknown_group) + " " + i;
        String name = metaGroup != null ? metaGroup.getLabel() : defaultName;
        viewHolder.leftText.setText(name);
        String value = rule.isEnabled() ? formatThresholds(rule) : activity.getString(R.string.deactivated);

        viewHolder.rightText.setText(value);
    }

    @Override
    public RuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_layout_right_detail, viewGroup, false);
        // The listeners are set once, when the view is created, and not on each bind. They receive
        // only the row view and must work out which rule it shows.
        row.setOnClickListener(this.clickListener);
        row.setOnLongClickListener(this.longClickListener);
        return new RuleViewHolder(row);
    }

    @Override
    public int getItemCount() {
        return rules.size();
    }

}
