/*
 * Shows one group row with a label on the left and a subtitle on the right. It forwards taps and
 * long presses to a GroupActionListener together with the group stored at the last bind.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.Group;

public class GroupViewHolder2 extends ItemViewHolder<GroupOverviewItem> {

    TextView leftLabel;

    TextView rightLabel;

    ViewGroup rowLayout;

    /**
     * Replaced on every bind, so a recycled holder forwards the group it currently shows.
     */
    private Group group;
    private final GroupActionListener listener;

    protected GroupViewHolder2(final View view, GroupActionListener listener) {
        super(view);
        this.listener = listener;
        leftLabel = view.findViewById(R.id.group_overview_list_item_left);
        rightLabel = view.findViewById(R.id.group_overview_list_item_right);
        rowLayout = view.findViewById(R.id.group_overview_list_row);
        rowLayout.setOnClickListener(clicked -> onRowClick(clicked));
        rowLayout.setOnLongClickListener(clicked -> onRowLongClick(clicked));
    }

    private void onRowClick(final View view) {
        handleClick();
    }

    private boolean onRowLongClick(final View view) {
        return handleLongClick();
    }

    @Override
    public void bind(final int position, final GroupOverviewItem item) {
        leftLabel.setText(item.getLabel());
        rightLabel.setText(item.getSubtitle());
        this.group = item.getGroup();
    }

    public void handleClick() {
        listener.onGroupClicked(group);
    }

    public boolean handleLongClick() {
        listener.onGroupLongClicked(group, rowLayout);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
