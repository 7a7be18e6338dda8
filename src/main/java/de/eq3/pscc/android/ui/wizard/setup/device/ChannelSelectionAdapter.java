/*
 * Lists channel groups as rows that show a channel name and, for groups that have a name, a group
 * label plus a remove button. ItemListAdapter inflates rowlayout_choose_channel_list and
 * ChannelSelectionViewHolder.bind fills each row, and the drop-down view reuses that same layout
 * and binding. Row taps and remove taps go to the ChannelActionListener given through setListener,
 * so the screen holding the adapter decides what selection or removal does. The group label comes
 * from buildChannelLabel, which reads the device cache through the adapter's context.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.ItemListAdapter;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;

import java.util.List;

public class ChannelSelectionAdapter
        extends ItemListAdapter<ChannelGroupInfo, ChannelSelectionAdapter.ChannelSelectionViewHolder> {

    /**
     * Receives row and remove taps and is read only at the moment of a tap, so it has to be set
     * before the user can touch a row.
     */
    private ChannelActionListener listener;

    public ChannelSelectionAdapter(Context context, List<ChannelGroupInfo> items) {
        super(context, items, R.layout.rowlayout_choose_channel_list);
    }

    @Override
    protected ChannelSelectionViewHolder createViewHolder() {
        return new ChannelSelectionViewHolder();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The drop-down rows use the same layout and the same bind as the closed row.
        ChannelSelectionViewHolder holder =
                getViewHolder(convertView, parent, R.layout.rowlayout_choose_channel_list);

        holder.bind(position, getItem(position));
        return holder.getView();
    }

    public class ChannelSelectionViewHolder extends ItemBinder<ChannelGroupInfo> {

        LinearLayout rowLayout;
        TextView labelView;
        TextView groupLabelView;
        ImageButton removeButton;

        private void onRowClicked(ChannelGroupInfo channelGroupInfo, View v) {
            listener.onChannelSelected(channelGroupInfo);
        }

        private void onRemoveClicked(ChannelGroupInfo channelGroupInfo, View v) {
            listener.onChannelRemoved(channelGroupInfo);
        }

        @Override
        public void bind(int position, ChannelGroupInfo channelGroupInfo) {
            // The views are looked up again on every bind, so a recycled row gets fresh references
            // and new click handlers for its new item.
            this.rowLayout = getView().findViewById(R.id.row);
            this.labelView = getView().findViewById(R.id.rowlayout_choose_channel_list_channellabel);
            this.groupLabelView = getView().findViewById(R.id.rowlayout_choose_channel_list_grouplabel);
            this.removeButton = getView().findViewById(R.id.rowlayout_choose_channel_list_remove);

            // The channel name is built from the group's device and its whole channel list, while
            // the group label below uses only the first channel.
            labelView.setText(DeviceUtil.getChannelName(labelView.getContext().getResources(), channelGroupInfo.getDevice(), channelGroupInfo.getChannels()));

            // Without a name there is no group label or remove button; both branches set the views
            // explicitly, so a recycled row does not keep the previous item's label or button
            // state.
            if (channelGroupInfo.getName() == null) {
                groupLabelView.setText("");
                removeButton.setVisibility(View.GONE);
            } else {
                groupLabelView.setText(buildChannelLabel(channelGroupInfo));
                removeButton.setVisibility(View.VISIBLE);
            }

            // The lambdas capture the item bound last, so a tap on a recycled row reports its
            // current group and not the one the view was first created for.
            rowLayout.setOnClickListener((view) -> onRowClicked(channelGroupInfo, view));
            removeButton.setOnClickListener((view) -> onRemoveClicked(channelGroupInfo, view));
        }
    }

    /**
     * Starts from the group's name and replaces it with the description of the first channel only
     * when that channel's device is in the cache; with no channels, or a device the cache does not
     * find, the plain name is returned.
     */
    private String buildChannelLabel(ChannelGroupInfo channel) {
        String groupLabel = channel.getName();

        // Only the first channel is used to build the label.
        for (FunctionalChannel fc : channel.getChannels()) {
            // Casts the adapter's context to BaseHomeActivity to reach the cache, so the adapter
            // must be created with such an activity as its context.
            Device device = ((BaseHomeActivity) this.context).getCache().getDevice(fc.getDeviceId());
            if (device != null) {
                groupLabel = DeviceUtil.getChannelDescription((BaseHomeActivity) context, context, device, fc, channel,
                        true);
            }
            break;
        }
        return groupLabel;
    }

    /* ---------------------------------------------------------------------------------- *
     * Listener API
     * ---------------------------------------------------------------------------------- */
    public void setListener(ChannelActionListener listener) {
        this.listener = listener;
    }

    /**
     * Package-private, so only code in this package can implement it to receive selection and
     * removal of a channel group.
     */
    interface ChannelActionListener {
        void onChannelSelected(ChannelGroupInfo channelGroupInfo);

        void onChannelRemoved(ChannelGroupInfo channelGroupInfo);
    }
}
