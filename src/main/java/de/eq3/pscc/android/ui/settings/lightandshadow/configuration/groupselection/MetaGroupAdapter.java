/*
 * Lists channels under meta group headers. MetaGroup items become headers and every other item
 * becomes a checkable channel row, whose enabled state, checked state and change handling come
 * from the selection listener.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.content.Context;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class MetaGroupAdapter extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo, HeaderViewHolder, DeviceSelectionViewHolder> {

    private SelectionCallback selectionListener;

    public MetaGroupAdapter(final Context context, final List<Object> items) {
        // A null item list is replaced by an empty one.
        super(context, items == null ? new ArrayList<>() : items, R.layout.rowlayout_header_small, R.layout.rowlayout_profile_mode_selection);
    }

    @Override
    protected boolean isSectionHeader(final Object item) {
        return item instanceof MetaGroup;
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder(final View inflate) {
        return new HeaderViewHolder(inflate);
    }

    @Override
    protected DeviceSelectionViewHolder createEntryViewHolder(final View inflate) {
        // Each row keeps the listener set at creation, so setSelectionListener must be called
        // before rows are created.
        return new DeviceSelectionViewHolder(inflate, selectionListener);
    }

    public void setSelectionListener(SelectionCallback selectionListener) {
        this.selectionListener = selectionListener;
    }
}
