/*
 * Lists the channel groups a user can pick from, one text row each. Enabled groups are drawn in
 * the primary colour and report the group to the listener when tapped. Disabled groups are drawn
 * in the secondary colour, their layout is disabled and taps on them are ignored.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseChannelAdapter extends ItemRecyclerAdapter<ChannelGroupInfo, ChooseChannelAdapter.ChannelItemViewHolder> {

    interface OnChannelSelectedListener {
        void onChannelSelected(ChannelGroupInfo group);
    }

    private OnChannelSelectedListener listener;

    public ChooseChannelAdapter(Context context, List<ChannelGroupInfo> items) {
        // A null list becomes an empty one so the adapter can be built before its items are known.
        super(context, items == null ? new ArrayList<>(0) : items, R.layout.rowlayout_elsg_setup_choose_channel_list);
    }

    @Override
    protected ChooseChannelAdapter.ChannelItemViewHolder createViewHolder(View view) {
        return new ChooseChannelAdapter.ChannelItemViewHolder(view);
    }

    public void setListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    class ChannelItemViewHolder extends ItemViewHolder<ChannelGroupInfo> {

        /**
         * Group from the latest bind; taps act on it, so it follows the holder through recycling.
         */
        private ChannelGroupInfo selected;

        TextView channelGroupLabel;

        ViewGroup layout;

        ChannelItemViewHolder(View itemView) {
            super(itemView);
            channelGroupLabel = (TextView) itemView.findViewById(R.id.elsg_setup__choose_channel_channelGroupLabel);
            layout = (ViewGroup) itemView.findViewById(R.id.elsg_setup_choose_channel_list_layout);
            itemView.findViewById(R.id.elsg_setup_choose_channel_list_layout).setOnClickListener(v -> onItemClicked(v));
        }

        private void onItemClicked(View view) {
            selectItem();
        }

        @Override
        public void bind(int index, ChannelGroupInfo item) {
            final boolean isEnabled = item.isEnabled();
            // The colour is resolved with the current theme: primary for enabled groups and
            // secondary for disabled ones.
            int color = ResourcesCompat.getColor(getItemView().getResources(),
                    isEnabled ? R.color.primary : R.color.secondary, getItemView().getContext().getTheme());
            this.selected = item;
            String name = item.getName();
            channelGroupLabel.setText(name == null ? "" : name);
            channelGroupLabel.setTextColor(color);
            layout.setEnabled(isEnabled);
        }

        void selectItem() {
            // The enabled check is repeated here because the click listener stays attached to
            // disabled rows; a tap before any bind, or with no listener set, does nothing.
            if (listener != null && selected != null && selected.isEnabled()) {
                listener.onChannelSelected(selected);
            }
        }
    }

}
