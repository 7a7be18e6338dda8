/*
 * Turns a mixed item list into a sectioned list. Each GroupOverviewItem becomes a row bound by
 * GroupViewHolder2, and any other object is treated as a section header and shown with
 * FooterViewHolder, which displays nothing from it. All rows share the listener passed to the
 * constructor.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.content.Context;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;

import java.util.List;

public class GroupOverviewAdapter extends SectionedListAdapter2<String, GroupOverviewItem, FooterViewHolder, GroupViewHolder2> {

    private GroupActionListener listener;

    public GroupOverviewAdapter(final Context context, final List<Object> items, GroupActionListener listener) {
        super(context, items, R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_over_heat_rule_group_overview_list);
        this.listener = listener;
    }

    @Override
    protected boolean isSectionHeader(final Object item) {
        return !(item instanceof GroupOverviewItem);
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(final View inflate) {
        return new FooterViewHolder(inflate);
    }

    @Override
    protected GroupViewHolder2 createEntryViewHolder(final View inflate) {
        return new GroupViewHolder2(inflate, listener);
    }
}
