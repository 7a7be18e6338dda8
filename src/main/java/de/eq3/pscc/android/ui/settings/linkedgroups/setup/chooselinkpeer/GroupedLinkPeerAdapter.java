/*
 * Shows selectable link peers in sections: MetaGroup items are headers showing the group label,
 * and ChannelGroupInfo items are channel rows with a device title and subtitle. A peer is usable
 * only when it is enabled and not expanded; expanded peers are greyed out, and their image shows a
 * hint about a blocked device. Tapping a usable row passes the peer to the listener. The image
 * opens a channel overview for devices with more than one group.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

public class GroupedLinkPeerAdapter extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo, GroupedLinkPeerAdapter.GroupHeaderViewHolder, GroupedLinkPeerAdapter.ChannelRowViewHolder> {

    public interface PeerSelectionListener {
        void onPeerSelected(ChannelGroupInfo peer);
    }

    /**
     * Host activity, used for resources and for its fragment manager when the channel overview
     * dialog is shown.
     */
    private final BaseHomeActivity activity;
    private PeerSelectionListener listener;

    public GroupedLinkPeerAdapter(BaseHomeActivity activity, List<Object> items) {
        // A null list becomes an empty one; headers use the small header layout and entries use
        // the rule item layout.
        super(activity, items == null ? new ArrayList<>() : items, R.layout.rowlayout_header_small, R.layout.rowlayout_abstract_rule_item);
        this.activity = activity;
    }

    @Override
    protected boolean isSectionHeader(Object object) {
        // Headers are exactly the MetaGroup items; anything else is bound as a channel row.
        return object instanceof MetaGroup;
    }

    @Override
    protected GroupHeaderViewHolder createHeaderViewHolder(View view) {
        return new GroupHeaderViewHolder(view);
    }

    @Override
    protected ChannelRowViewHolder createEntryViewHolder(View view) {
        return new ChannelRowViewHolder(view);
    }

    public void setListener(PeerSelectionListener listener) {
        this.listener = listener;
    }

    class GroupHeaderViewHolder extends ItemViewHolder<MetaGroup> {

        TextView headerLabel;

        GroupHeaderViewHolder(View itemView) {
            super(itemView);
            headerLabel = (TextView) itemView.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int position, MetaGroup metaGroupName) {
            String name = metaGroupName.getLabel();
            headerLabel.setText(name == null ? "" : name);
        }
    }

    class ChannelRowViewHolder extends ItemViewHolder<ChannelGroupInfo> {

        /**
         * Peer from the latest bind; taps on the row and on the image act on it.
         */
        private ChannelGroupInfo peer;

        ImageView imageView;

        TextView titleView;

        TextView subtitleView;

        ChannelRowViewHolder(View itemView) {
            super(itemView);
            ViewGroup layout = (ViewGroup) itemView.findViewById(R.id.layout);
            imageView = (ImageView) itemView.findViewById(R.id.imageViewChannelOverview);
            titleView = (TextView) itemView.findViewById(R.id.firstLine);
            subtitleView = (TextView) itemView.findViewById(R.id.secondLine);
            // A tap anywhere on the row layout goes through selectPeer, which applies the enabled
            // and expanded checks.
            itemView.findViewById(R.id.layout).setOnClickListener(v -> onLayoutClicked(v));
        }

        private void onLayoutClicked(View view) {
            selectPeer();
        }

        private void onImageClicked(ChannelGroupInfo peer, Device device, View view) {
            // An expanded peer gets an alert with an OK button instead of the overview. Otherwise
            // the dialog shows the device images and a label with the peer's channel titles,
            // joined by line breaks.
            if (peer.isExpanded()) {
                // blocked devices show a hint instead of the channel overview
                AlertDialog.Builder adb = new AlertDialog.Builder(getItemView().getContext(), R.style.alert_dialog_theme);
                adb.setTitle(getItemView().getResources().getString(R.string.blocked_device_for_group_alert_title));
                adb.setMessage(getItemView().getResources().getString(R.string.blocked_device_for_group_alert_description));
                adb.setCancelable(true);
                adb.setPositiveButton(getItemView().getResources().getText(R.string.ok), (dialog, which) -> dialog.cancel());
                adb.create().show();
            } else {
                List<Integer> imageIds = DeviceUtil.getDeviceImageIds(device.getType(), device.getId());
                Set<FunctionalChannel> set = peer.getChannels();
                String description = DeviceUtil.getLabelWithChannelTitle(activity.getResources(), device, set, "\n");
                DialogFragment dialog = ChannelDrawableViewerDialog.newInstance(description, imageIds);
                dialog.setStyle(DialogFragment.STYLE_NORMAL, R.style.channel_info_dialog);
                dialog.show(activity.getSupportFragmentManager(), null);
            }
        }

        @Override
        public void bind(int index, ChannelGroupInfo peer) {
            // The image is hidden at the start of every bind and shown again only when needed; for
            // a peer without a device the bind ends here, after the peer is stored.
            imageView.setVisibility(View.GONE);
            this.peer = peer;
            Device device = peer.getDevice();
            if (device == null) {
                return;
            }
            // Number of group indices on the device; more than one means the channel overview is
            // worth offering.
            int groupCount = DeviceUtil.getGroupIndices(device).size();

            // channel and device labels
            List<String> labels = DeviceUtil.getDisplayNames(getItemView().getContext(), device, peer.getChannels());
            // The first display name becomes the title and the second the subtitle, so
            // getDisplayNames has to return at least two entries.
            titleView.setText(labels.get(0));
            subtitleView.setText(labels.get(1));
            // An expanded peer is drawn in the secondary colour even when enabled, matching
            // selectPeer, which does not report it.
            final boolean enabled = peer.isEnabled() && !peer.isExpanded();
            int color = getItemView().getResources().getColor(enabled ? R.color.primary : R.color.secondary);
            titleView.setTextColor(color);
            // The image appears for devices with several groups and for expanded peers, so the
            // blocked hint can be reached; for example, an expanded peer on a single-group device
            // still shows it.
            if (groupCount > 1 || peer.isExpanded()) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(v -> onImageClicked(peer, device, v));
            }
        }

        void selectPeer() {
            // Tracing the condition: an enabled peer returns early when there is no listener or
            // when it is expanded, and a disabled peer falls through and is skipped by the second
            // check. So the listener is called only for an enabled, non-expanded peer.
            if ((listener == null || peer == null || peer.isExpanded()) && peer.isEnabled()) {
                return;
            }
            if (peer.isEnabled()) {
                listener.onPeerSelected(peer);
            }
        }
    }
}
