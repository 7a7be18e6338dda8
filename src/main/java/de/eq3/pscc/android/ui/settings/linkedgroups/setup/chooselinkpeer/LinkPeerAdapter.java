/*
 * Shows link peers in sections: MetaGroup items become small header rows, and ChannelGroupInfo
 * items become rows with a title, a subtitle and an optional channel image. Enabled peers use the
 * primary colour and report themselves to the listener when tapped. Disabled peers are greyed out,
 * and their row and image are disabled. The image is shown only for devices with more than one
 * group and opens a dialog with the device images and channel titles.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.simpleruleeditor.ChannelDrawableViewerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class LinkPeerAdapter extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo, LinkPeerAdapter.GroupLabelViewHolder, LinkPeerAdapter.PeerRowViewHolder> {

    public interface PeerSelectionListener {
        void onPeerSelected(ChannelGroupInfo peer);
    }

    /**
     * Host activity that provides the resources and the fragment manager for the channel overview
     * dialog.
     */
    private final BaseHomeActivity activity;
    private PeerSelectionListener listener;

    public LinkPeerAdapter(BaseHomeActivity activity, List<Object> items) {
        // A null list becomes an empty one; headers use the small header layout and peer rows use
        // the rule item layout.
        super(activity, items == null ? new ArrayList<>() : items, R.layout.rowlayout_header_small, R.layout.rowlayout_abstract_rule_item);
        this.activity = activity;
    }

    @Override
    protected boolean isSectionHeader(Object object) {
        // Any MetaGroup is a section header; everything else is a peer row.
        return object instanceof MetaGroup;
    }

    @Override
    protected GroupLabelViewHolder createHeaderViewHolder(View view) {
        return new GroupLabelViewHolder(view);
    }

    @Override
    protected PeerRowViewHolder createEntryViewHolder(View view) {
        return new PeerRowViewHolder(view);
    }

    public void setListener(PeerSelectionListener listener) {
        this.listener = listener;
    }

    class GroupLabelViewHolder extends ItemViewHolder<MetaGroup> {

        TextView headerLabel;

        GroupLabelViewHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView) itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, MetaGroup item) {
            String name = item.getLabel();
            headerLabel.setText(name == null ? "" : name);
        }
    }

    class PeerRowViewHolder extends ItemViewHolder<ChannelGroupInfo> {

        /**
         * Peer from the latest bind; selectPeer reports this one.
         */
        private ChannelGroupInfo peer;

        ViewGroup layout;

        ImageView imageView;

        TextView titleView;

        TextView subtitleView;

        PeerRowViewHolder(View itemView) {
            super(itemView);
            layout = (ViewGroup) itemView.findViewById(R.id.layout);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewChannelOverview);
            titleView = (TextView) itemView.findViewById(R.id.firstLine);
            subtitleView = (TextView) itemView.findViewById(R.id.secondLine);
            itemView.findViewById(R.id.layout).setOnClickListener(v -> onLayoutClicked(v));
        }

        private void onLayoutClicked(View view) {
            selectPeer();
        }

        /**
         * Collects the device's image ids and a label that combines the device with the peer's
         * channel titles on separate lines. It then shows both in a dialog with the channel info
         * style, using the activity's fragment manager.
         */
        private void onImageClicked(Device device, ChannelGroupInfo peer, View view) {
            List<Integer> imageIds = DeviceUtil.getDeviceImageIds(device.getType(), device.getId());
            Set<FunctionalChannel> set = peer.getChannels();
            String description = DeviceUtil.getLabelWithChannelTitle(activity.getResources(), device, set, "\n");
            DialogFragment dialog = ChannelDrawableViewerDialog.newInstance(description, imageIds);
            dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_info_dialog);
            dialog.show(activity.getSupportFragmentManager(), null);
        }

        @Override
        public void bind(int index, ChannelGroupInfo item) {
            this.peer = item;
            Device device = item.getDevice();
            // For a peer without a device the bind stops here, after the peer has been stored for
            // selectPeer.
            if (device == null) {
                return;
            }
            int groupCount = DeviceUtil.getGroupIndices(device).size();

            // channel and device labels
            List<String> labels = DeviceUtil.getDisplayNames(getItemView().getContext(), device, item.getChannels());
            // get(1) requires getDisplayNames to return at least two names: the title first, then
            // the subtitle.
            titleView.setText(labels.get(0));
            subtitleView.setText(labels.get(1));
            final boolean isEnabled = item.isEnabled();
            int color = getItemView().getResources().getColor(isEnabled ? R.color.primary : R.color.secondary);
            titleView.setTextColor(color);
            // Disabling the layout marks the row as disabled; selectPeer checks isEnabled again,
            // so taps on disabled peers do nothing.
            layout.setEnabled(isEnabled);
            // For rows with a device, both branches set the visibility and the click listener, so
            // a recycled holder does not keep an image from an earlier device. For example, a
            // device with group indices {0, 1} shows the tinted image, while a single-group device
            // hides it.
            if (groupCount > 1) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(v -> onImageClicked(device, item, v));
                imageView.setEnabled(isEnabled);
                imageView.setColorFilter(color);
            } else {
                imageView.setVisibility(View.GONE);
                imageView.setOnClickListener(null);
            }
        }

        void selectPeer() {
            // Calls the listener only when one is set, a peer has been bound and that peer is
            // enabled.
            if (listener != null && peer != null && peer.isEnabled()) {
                listener.onPeerSelected(peer);
            }
        }
    }
}
