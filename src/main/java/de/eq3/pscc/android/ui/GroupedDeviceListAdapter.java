/*
 * Adapts a mixed list of groups and devices into a sectioned list. Each Group entry becomes a
 * small header row showing its label. Each Device entry becomes a row with the device label and a
 * type name that DeviceUtil resolves from the type and serialized trade item number. The base
 * class picks the holder through isHeaderItem and the two create methods. The constructor is
 * protected and the value-holder factory here throws, so a subclass has to supply the device rows.
 * Row taps go through the device holder to the single listener set by setOnDeviceClickListener.
 */
package de.eq3.pscc.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemBinder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.Group;
import de.eq3.pscc.android.feature.support.DeviceUtil;

public class GroupedDeviceListAdapter extends SectionedListAdapter<Group,
        Device,
        GroupedDeviceListAdapter.GroupHeaderViewHolder,
        GroupedDeviceListAdapter.DeviceViewHolder> {

    private OnDeviceClickListener deviceClickListener = null;
    private boolean highlightSelected = false;

    protected GroupedDeviceListAdapter(final Context context) {
        super(context, R.layout.rowlayout_header_small, R.layout.rowlayout_device_stateless);
    }

    @Override
    protected boolean isHeaderItem(final Object itemData) {
        // Anything that is not a Group, null included, is treated as a value row.
        return (itemData instanceof Group);
    }

    protected DeviceViewHolder createValueViewHolder() {
        // Calling this version throws AbstractMethodError, so every concrete subclass must
        // override it with its own device holder.
        throw new AbstractMethodError();
    }

    @Override
    protected GroupHeaderViewHolder createHeaderViewHolder() {
        return new GroupHeaderViewHolder();
    }

    /**
     * Only one listener is held, and a later call replaces it. Until one is set, device taps are
     * ignored.
     */
    public void setOnDeviceClickListener(final OnDeviceClickListener onDeviceClickListener) {
        this.deviceClickListener = onDeviceClickListener;
    }


    public interface OnDeviceClickListener {
        void onDeviceClick(Device device);
    }


    protected class GroupHeaderViewHolder extends ItemBinder<Group> {

        TextView headerLabel;

        @Override
        public void bind(final int position, final Group item) {

            // Holders are reused for many positions, so the label view is looked up on the first
            // bind and kept after that.
            if (this.headerLabel == null) {
                this.headerLabel = getView().findViewById(R.id.headerLabel);
            }

            this.headerLabel.setText(item.getLabel());

        }
    }

    public class DeviceViewHolder extends ItemBinder<Device> {

        // -1 marks a color that has not been resolved yet
        int backgroundColor = -1;
        LinearLayout rowLayout;
        TextView deviceLabel;
        TextView deviceTypeName;

        protected DeviceViewHolder() {

        }

        private void onRowClick(final Device device, final View rowView) {
            if (deviceClickListener != null) {
                deviceClickListener.onDeviceClick(device);
            }
        }

        @Override
        public void bind(final int position, final Device item) {
            // The same lazy lookup as in the header holder: each of the three views is found once
            // and cached for later binds.
            if (this.deviceLabel == null) {
                this.deviceLabel = getView().findViewById(R.id.devicestateless_deviceLabel);
            }

            if (this.deviceTypeName == null) {
                this.deviceTypeName = getView().findViewById(R.id.devicestateless_devicetypename);
            }

            if (this.rowLayout == null) {
                this.rowLayout = getView().findViewById(R.id.devicestateless_rowlayout);
            }

            if (highlightSelected) {
                if (this.backgroundColor == -1) {
                    this.backgroundColor = getView().getResources().getColor(R.color.primary_background);
                }
                this.rowLayout.setBackgroundColor(this.backgroundColor);
            }

            this.deviceLabel.setText(item.getLabel());

            final String deviceTypeNameValue = DeviceUtil.getDeviceTypeName(getView().getContext(), item.getType(), item.getSerializedGlobalTradeItemNumber());
            this.deviceTypeName.setText(deviceTypeNameValue);

            // The click listener is replaced on every bind because a reused row must report the
            // device it shows now, not the one it was first bound to.
            this.rowLayout.setOnClickListener((View rowView)  ->  onRowClick(item, rowView) );
        }

    }
}
