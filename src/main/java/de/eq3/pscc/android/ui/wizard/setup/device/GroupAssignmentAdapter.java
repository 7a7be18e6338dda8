/*
 * Shows assignable groups as radio rows, each with a label and a description chosen from the
 * group's type. The adapter stores no checked state: bind asks GroupAssignmentListener.isAssigned
 * for every group, and each reported toggle goes to onGroupToggled followed by
 * notifyDataSetChanged, so all rows are rebound from the listener's answers. Checking a radio,
 * whether by a row tap or a radio tap, is reported through onCheckedChanged. Unchecking is
 * reported only when it comes from a row tap. The listener must be set before the first bind,
 * because bind calls it directly.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.Group;

import java.util.List;

public class GroupAssignmentAdapter
        extends ItemListAdapter<Group, GroupAssignmentAdapter.GroupAssignmentViewHolder> {

    /**
     * Set through setListener; bind and onRowClicked use it directly, so it must be set before any
     * row is shown.
     */
    private GroupAssignmentListener listener;

    /**
     * Package-private, so only code in this package creates the adapter.
     */
    GroupAssignmentAdapter(Context context, List<Group> items) {
        super(context, items, R.layout.rowlayout_assign_to_functional_group);
    }

    @Override
    protected GroupAssignmentViewHolder createViewHolder() {
        return new GroupAssignmentViewHolder();
    }

    public void setListener(GroupAssignmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down uses the same layout and the same bind as the closed row.
        GroupAssignmentViewHolder viewHolder = getViewHolder(convertView, parent, R.layout.rowlayout_assign_to_functional_group);
        viewHolder.bind(position, getItem(position));

        return viewHolder.getView();
    }

    public class GroupAssignmentViewHolder extends ItemBinder<Group> {
        LinearLayout row;
        RadioButton radioButton;
        TextView labelView;
        TextView descriptionView;

        /**
         * Only a change to checked is reported, and only when a listener is set; the rebind that
         * follows sets every radio from isAssigned, so the shown state always follows the
         * listener.
         */
        private void onCheckedChanged(Group group, CompoundButton compoundButton, boolean isChecked) {
            if (isChecked && listener != null) {
                listener.onGroupToggled(group);
                GroupAssignmentAdapter.this.notifyDataSetChanged();
            }
        }

        private void onRowClicked(Group group, View v) {
            // A row tap flips the radio. A change to checked is reported by onCheckedChanged;
            // otherwise the group is reported here and all rows are rebound.
            radioButton.setChecked(!radioButton.isChecked());
            // Example: when a checked row is tapped, setChecked(false) fires onCheckedChanged with
            // false, which reports nothing, so this branch reports the group. When an unchecked
            // row is tapped, the radio turns checked and onCheckedChanged reports it, so neither
            // case reports twice.
            if (!radioButton.isChecked()) {
                listener.onGroupToggled(group);
                GroupAssignmentAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public void bind(int position, Group group) {
            this.row = getView().findViewById(R.id.row);
            this.radioButton = getView().findViewById(R.id.rowlayout_functional_group_assignment_radio);
            this.labelView = getView().findViewById(R.id.rowlayout_functional_group_assignment_label);
            this.descriptionView = getView().findViewById(R.id.rowlayout_functional_group_assignment_description);

            // Known heating, heat demand and hot-water types get fixed string resources; any other
            // type falls to the default branch, which shows a generic label and uses the enum
            // constant's name as the description.
            switch (group.getType()) {
                case HEATING_DEHUMIDIFIER:
                    labelView.setText(R.string.channel_heating_dehumidifier);
                    descriptionView.setText(R.string.channel_heating_dehumidifier_description);
                    break;
                case HEATING_COOLING_DEMAND_BOILER:
                    labelView.setText(R.string.channel_heating_cooling_demand_boiler);
                    descriptionView.setText(R.string.channel_heating_cooling_demand_boiler_description);
                    break;
                case HEATING_COOLING_DEMAND_PUMP:
                    labelView.setText(R.string.channel_heating_cooling_demand_pump);
                    descriptionView.setText(R.string.channel_heating_cooling_demand_pump_description);
                    break;
                case HEATING_CHANGEOVER:
                    labelView.setText(R.string.channel_heating_changeover);
                    descriptionView.setText(R.string.channel_heating_changeover_description);
                    break;
                case HEATING_TEMPERATURE_LIMITER:
                    labelView.setText(R.string.channel_heating_temperature_limiter);
                    descriptionView.setText(R.string.channel_heating_temperature_limiter_description);
                    break;
                case HEATING_HUMIDITY_LIMITER:
                    labelView.setText(R.string.channel_heating_himidity_limiter);
                    descriptionView.setText(R.string.channel_heating_himidity_limiter_description);
                    break;
                case HEATING_EXTERNAL_CLOCK:
                    labelView.setText(R.string.channel_external_clock);
                    descriptionView.setText(R.string.channel_external_clock_description);
                    break;
                case HEAT_DEMAND_RULE:
                    labelView.setText(R.string.channel_heat_demand_rule);
                    descriptionView.setText(R.string.channel_heat_demand_rule_description);
                    break;
                case HEAT_DEMAND_RULE_WITH_LEAD_ROOM:
                    labelView.setText(R.string.heat_demand_with_lead_room);
                    descriptionView.setText(R.string.heat_demand_with_lead_room_description);
                    break;
                case NO_HEAT_DEMAND_RULE:
                    labelView.setText(R.string.no_heat_demand);
                    descriptionView.setText(R.string.no_heat_demand_description);
                    break;
                case HOT_WATER:
                    labelView.setText(R.string.hot_water);
                    descriptionView.setText(R.string.hot_water_description);
                    break;
                default:
                    labelView.setText(R.string.channel_unknown_function);
                    descriptionView.setText(group.getType().name());
            }

            // The change listener is removed before the state is set, so restoring a recycled or
            // rebound row's check mark neither calls onGroupToggled nor starts another
            // notifyDataSetChanged cycle.
            radioButton.setOnCheckedChangeListener(null);
            // The listener's isAssigned answer is the only source of the checked state.
            radioButton.setChecked(listener.isAssigned(group));

            radioButton.setOnCheckedChangeListener(
                    (compoundButton, isChecked) -> onCheckedChanged(group, compoundButton, isChecked)
            );

            // A row tap goes to onRowClicked, which flips the radio of this same holder.
            row.setOnClickListener((view) -> onRowClicked(group, view));
        }
    }

    /**
     * Implemented by the owner of the selection: isAssigned answers for each row on every bind,
     * and onGroupToggled receives each reported change.
     */
    interface GroupAssignmentListener {
        void onGroupToggled(Group group);

        boolean isAssigned(Group group);
    }
}
