/*
 * Shows the sensor channels already chosen for a linked group as removable rows, followed by one
 * footer row. Any item that is not a ChannelGroupInfo counts as a section header and is drawn with
 * the footer layout, so a trailing plain Object in the list becomes the footer. Each row's remove
 * button first reports its peer to the listener and then drops the row from the adapter, so
 * removal only works once a listener is set.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class ActorAdapter extends SectionedListAdapter2<Object, ChannelGroupInfo, ActorAdapter.FooterViewHolder, ActorAdapter.DeviceRowViewHolder> {

    public interface ActorAdapterListener {
        void onActorRemoved(ChannelGroupInfo peer);
    }

    private ActorAdapterListener listener;

    public ActorAdapter(Context context, List<Object> items) {
        // A null list is replaced by an empty one so the adapter can be created before any data
        // exists; the header layout argument is the footer row and the entry layout is the sensor
        // row.
        super(context, items == null ? new ArrayList<>(0) : items, R.layout.rowlayout_recyclerlist_footer, R.layout.rowlayout_elsg_setup_overview);
    }

    @Override
    protected boolean isSectionHeader(Object object) {
        // Only ChannelGroupInfo items are sensor rows; everything else, such as the placeholder
        // Object appended last, is treated as a header and bound by FooterViewHolder.
        return !(object instanceof ChannelGroupInfo);
    }

    @Override
    protected FooterViewHolder createHeaderViewHolder(View view) {
        return new FooterViewHolder(view);
    }

    @Override
    protected DeviceRowViewHolder createEntryViewHolder(View view) {
        return new DeviceRowViewHolder(view);
    }

    public void setListener(ActorAdapterListener listener) {
        this.listener = listener;
    }

    class FooterViewHolder extends ItemViewHolder<Object> {

        FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bind(int index, Object placeHolder) {
            // nothing to bind
        }
    }

    class DeviceRowViewHolder extends ItemViewHolder<ChannelGroupInfo> {
        /**
         * Item from the latest bind; selectAndRemove reports this one, so it follows the holder as
         * it is recycled.
         */
        private ChannelGroupInfo peer;

        TextView deviceLabel;

        TextView deviceTypeAndRoom;

        TextView metaGroupLabel;

        TextView channelGroupLabel;

        DeviceRowViewHolder(View itemView) {
            super(itemView);
            deviceLabel = (TextView) itemView.findViewById(R.id.deviceLabel);
            deviceTypeAndRoom = (TextView) itemView.findViewById(R.id.devTypeNameAndRoomName);
            metaGroupLabel = (TextView) itemView.findViewById(R.id.channelMetaGroupLabel);
            channelGroupLabel = (TextView) itemView.findViewById(R.id.channelGroupLabel);
            itemView.findViewById(R.id.theXButton).setOnClickListener(v -> onRemoveClicked(v));
        }

        private void onRemoveClicked(View view) {
            selectAndRemove();
        }

        @Override
        public void bind(int index, ChannelGroupInfo item) {
            // Stored so the remove button acts on the row shown now, not on the item the holder
            // showed when it was created.
            this.peer = item;

            Device device = item.getDevice();

            // set group label
            String name = item.getTitle();
            metaGroupLabel.setText(name != null ? name : "");

            // set device label and type name
            String label = device != null ? device.getLabel() : "";
            deviceLabel.setText(label == null ? "" : label);

            // Without a device the type line stays empty; otherwise the type name is resolved from
            // the device type and its serialized trade item number.
            String typeName = device != null ? DeviceUtil.getDeviceTypeName(getItemView().getContext(), device.getType(), device.getSerializedGlobalTradeItemNumber()) : "";
            deviceTypeAndRoom.setText(typeName);

            // show channel label for current channel
            if (DeviceUtil.hasMultipleChannelLabels(device)) {
                // Reached only when the device has several channel labels, where the channel name
                // tells them apart; otherwise the view is set to GONE, so each bind sets the
                // visibility one way or the other.
                String channelLabel = item.getName();
                channelGroupLabel.setVisibility(View.VISIBLE);
                channelGroupLabel.setText(channelLabel);
            } else {
                channelGroupLabel.setVisibility(View.GONE);
            }
        }

        void selectAndRemove() {
            // Nothing happens without a listener: the setup state is updated through
            // onActorRemoved first, then the row is removed from this adapter's list, keeping
            // model and list in step.
            if (listener != null) {
                listener.onActorRemoved(peer);
                removeItem(peer);
            }
        }
    }
}
