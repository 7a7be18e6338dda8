/*
 * Adapter that shows a flat list as sections: String entries become header rows and every other
 * entry becomes a channel row. Channel rows show the device's display name for that channel, and
 * channels listed in openChannelIds get the open-door icon. The item count comes from the list
 * passed to the constructor.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.window;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.groups.ChannelIdentifier;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.ui.room.adapters.DeviceChannelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WindowStateAdapter extends SectionedListAdapter2<String, Object, WindowStateAdapter.HeaderViewHolder, WindowStateAdapter.ChannelViewHolder> {

    /**
     * Same list given to the constructor, kept so getItemCount reads its size directly.
     */
    private List<Object> items2;

    private Set<ChannelIdentifier> openChannelIds;

    WindowStateAdapter(Context context, List<Object> items, Set<ChannelIdentifier> openChannelIds) {
        // A null list reaches the superclass as an empty list; the header and entry layouts are
        // fixed here.
        super(context, items == null ? new ArrayList<>(0) : items, R.layout.rowlayout_header_window_state, R.layout.rowlayout_text_and_icon);
        this.items2 = items;
        this.openChannelIds = openChannelIds;
    }

    @Override
    protected boolean isSectionHeader(Object object) {
        // This type test decides header versus entry for every position; WindowDialog passes room
        // labels as Strings.
        return object instanceof String;
    }

    @Override
    public int getItemCount() {
        return items2.size();
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    protected ChannelViewHolder createEntryViewHolder(View view) {
        return new ChannelViewHolder(view);
    }

    class HeaderViewHolder extends ItemViewHolder<String> {
        TextView headerLabelView;

        HeaderViewHolder(View itemView) {
            super(itemView);

            this.headerLabelView = itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, String labelText) {
            // A null label is shown as an empty header instead of being passed to setText.
            this.headerLabelView.setText(labelText == null ? "" : labelText);
        }
    }

    class ChannelViewHolder extends ItemViewHolder<Object> {
        ViewGroup container;
        DeviceChannelItem currentItem;

        TextView labelView;

        ImageView iconView;

        ChannelViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.rowlayout_text_and_icon);

            this.labelView = itemView.findViewById(R.id.label);

            this.iconView = itemView.findViewById(R.id.icon);
        }

        @Override
        public void bind(int position, Object item) {
            // Entries that are not DeviceChannelItems are left unbound, so the row keeps whatever
            // it last displayed.
            if (!(item instanceof DeviceChannelItem)) {
                return;
            }

            currentItem = (DeviceChannelItem) item;

            // Rows are recycled, so listeners a view may have carried earlier are cleared; these
            // rows are not clickable.
            container.setOnClickListener(null);
            container.setOnLongClickListener(null);

            Resources res = labelView.getResources();
            // The label comes from DeviceUtil for the device and this channel's index, so several
            // channels of one device get separate names.
            String label = DeviceUtil.getDeviceDisplayName(res, currentItem.getDevice(), currentItem.getChannel().getIndex());

            labelView.setText(label);

            ChannelIdentifier currentItemId = currentItem.getChannel().toChannelIdentifier();
            // Only channels in openChannelIds get the open-door drawable; for others the icon view
            // is not changed here.
            if (openChannelIds.contains(currentItemId)) {

                iconView.setImageResource(R.drawable.category_door_open);
            }
            labelView.setVisibility(View.VISIBLE);
        }
    }
}
