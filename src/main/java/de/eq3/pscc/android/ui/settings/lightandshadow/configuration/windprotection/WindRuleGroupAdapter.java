/*
 * Lists ShutterWindProtectionRuleGroup entries as rows, and shows any other entry through a
 * FooterViewHolder that takes the header slot. Each row shows how many actuator channels the group
 * has, looked up through the CacheProvider, along with the rounded wind speed threshold and
 * whether the shutters move down or up. Clicks and long clicks are forwarded to the
 * GroupActionListener with the group last bound to that row.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeaturePrimaryShadingState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureShutterState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.cache.events.CacheProvider;
import de.eq3.pscc.android.data.model.groups.ShutterWindProtectionRuleGroup;
import de.eq3.pscc.android.feature.support.GroupChannels;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.FooterViewHolder;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection.GroupActionListener;

import java.util.ArrayList;
import java.util.List;

class WindRuleGroupAdapter
        extends SectionedListAdapter2<String, ShutterWindProtectionRuleGroup, FooterViewHolder, WindRuleGroupAdapter.WindRuleGroupViewHolder>
{

    /**
     * Used only in bind to count each group's actuator channels.
     */
    private final CacheProvider deviceRepository;
    private GroupActionListener listener;

    WindRuleGroupAdapter(Context context, List dataList, CacheProvider deviceRepository)
    {
        // The footer layout is passed in the header position, matching the FooterViewHolder
        // created for non-group entries.
        super(context, dataList != null ? dataList : new ArrayList<>(0), R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_wind_rule_group_overview_list);
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected boolean isSectionHeader(Object entry)
    {
        // The test is inverted: every entry that is not a rule group, such as the String entries
        // the type parameters allow, is laid out as a footer.
        return !(entry instanceof ShutterWindProtectionRuleGroup);
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(View itemView)
    {
        return new FooterViewHolder(itemView);
    }

    @Override
    protected WindRuleGroupViewHolder createEntryViewHolder(View itemView)
    {
        return new WindRuleGroupViewHolder(itemView);
    }

    public void setListener(GroupActionListener listener)
    {
        this.listener = listener;
    }

    class WindRuleGroupViewHolder
            extends ItemViewHolder<ShutterWindProtectionRuleGroup>
    {

        TextView overviewText;
        TextView speedView;
        TextView directionView;

        ViewGroup rowLayout;

        private ShutterWindProtectionRuleGroup group;

        WindRuleGroupViewHolder(View itemView)
        {
            super(itemView);

            overviewText = itemView.findViewById(R.id.wind_rule_group_overview_text);
            speedView = itemView.findViewById(R.id.wind_rule_group_overview_value_speed);
            directionView = itemView.findViewById(R.id.wind_rule_group_overview_value_direction);

            rowLayout = itemView.findViewById(R.id.wind_rule_group_overview_row);
            rowLayout.setOnClickListener(this::handleClick);
            // Long clicks go through handleLongClick, whose return value tells Android whether the
            // long click was consumed.
            rowLayout.setOnLongClickListener(this::onLongClick);
        }

        private void handleClick(View view)
        {
            openGroup();
        }

        private boolean onLongClick(View view)
        {
            return handleLongClick();
        }

        @Override
        public void bind(int position, ShutterWindProtectionRuleGroup item)
        {
            // Stores the group for the click handlers. The speed is rounded half up by adding 0.5
            // before the int cast, so 12.5 shows 13 and 12.4 shows 12.
            group = item;
            // The count is the size of the list GroupChannels returns for this group with the
            // shutter and primary shading state feature classes.
            int actuatorCount = GroupChannels.getFeatureChannelsAny(deviceRepository, item, new Class[]{IFeatureShutterState.class, IFeaturePrimaryShadingState.class}).size();
            // The count both picks the plural form and fills the format argument, so 1 and 3 take
            // different resource strings.
            overviewText.setText(overviewText.getContext().getResources().getQuantityString(R.plurals.actuators, actuatorCount, actuatorCount));
            // threshold is rounded to the nearest whole number
            speedView.setText( speedView.getContext().getString(R.string.speed_int, (int)(item.getWindSpeedThreshold() + 0.5)));
            // Levels above 0.5 show move down; 0.5 and below show move up. For example, 1.0 shows
            // down and 0.5 shows up.
            directionView.setText(item.getTargetShutterLevel() > 0.5 ? R.string.move_down : R.string.move_up);
        }

        public void openGroup()
        {
            // Without a listener the click is ignored.
            if(listener != null)
            {
                listener.onGroupClicked(group);
            }
        }

        public boolean handleLongClick()
        {
            if(listener != null)
            {
                listener.onGroupLongClicked(group, rowLayout);
                // Returning true consumes the long click; with no listener the method returns
                // false, so the long click is left unconsumed.
                return true;
            }

            return false;
        }

    }

}
