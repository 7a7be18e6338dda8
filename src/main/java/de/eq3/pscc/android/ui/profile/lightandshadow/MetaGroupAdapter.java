/*
 * Shows a sectioned list in which each MetaGroup item becomes a header row with the group label,
 * and every other item becomes a ChannelGroupInfo row with a checkbox. The adapter holds no
 * selection state of its own. Each bind asks the ModeSelectionListener whether the entry is
 * selected, and each checkbox change is reported back through onModeChanged. A tap anywhere on the
 * row toggles the checkbox and goes down the same path. setListener must be called before any
 * entry row with a device is bound, because bind and the checkbox callback use the listener
 * without a null check.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.boilerplate.SectionedListAdapter2;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.groups.MetaGroup;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.ArrayList;
import java.util.List;

public class MetaGroupAdapter extends SectionedListAdapter2<MetaGroup, ChannelGroupInfo,
        MetaGroupAdapter.HeaderViewHolder, MetaGroupAdapter.ModeViewHolder> {

    /**
     * Owner of the selection state: isModeSelected supplies the checked state on every bind, and
     * onModeChanged receives each change made on a bound row.
     */
    public interface ModeSelectionListener {
        void onModeChanged(boolean value, ChannelGroupInfo channelGroupInfo);

        boolean isModeSelected(ChannelGroupInfo channelGroupInfo);
    }

    private ModeSelectionListener listener;

    /**
     * A null list is replaced by an empty one, so the base class always gets a list.
     */
    public MetaGroupAdapter(Context context, List data) {
        super(context, data == null ? new ArrayList<>() : data,
                R.layout.rowlayout_header_small, R.layout.rowlayout_profile_mode_selection);
    }

    @Override
    protected boolean isSectionHeader(Object item) {
        // Any item that is not a MetaGroup is treated as an entry row.
        return item instanceof MetaGroup;
    }

    @Override
    protected HeaderViewHolder createHeaderViewHolder(View view) {
        return new HeaderViewHolder(view);
    }

    @Override
    protected ModeViewHolder createEntryViewHolder(View view) {
        return new ModeViewHolder(view);
    }

    public void setListener(ModeSelectionListener obj) {
        listener = obj;
    }


    class HeaderViewHolder extends ItemViewHolder<MetaGroup> {

        TextView headerLabel;

        HeaderViewHolder(View view) {
            super(view);
            headerLabel = view.findViewById(R.id.headerLabel);
        }

        @Override
        public void bind(int index, MetaGroup item) {
            String name = item.getLabel();
            // A null group label is shown as an empty header.
            headerLabel.setText(name == null ? "" : name);
        }
    }


    class ModeViewHolder extends ItemViewHolder<ChannelGroupInfo> {

        TextView deviceLabel;
        TextView deviceTypeLabel;
        CheckBox checkBox;

        ModeViewHolder(View view) {
            super(view);

            deviceLabel = view.findViewById(R.id.profile_mode_selection_deviceLabel);
            deviceTypeLabel = view.findViewById(R.id.profile_mode_selection_devicetypename);
            checkBox = view.findViewById(R.id.profile_mode_selection_checkbox);

            // The row click only flips the checkbox, which fires the checked-change listener
            // installed in bind, so a row tap reaches onModeChanged exactly like a tap on the box
            // itself.
            view.findViewById(R.id.profile_mode_selection_rowlayout)
                    .setOnClickListener(ModeViewHolder.this::onRowClick);
        }

        private void onCheckChanged(ChannelGroupInfo item, CompoundButton b, boolean checked) {
            listener.onModeChanged(checked, item);
        }

        private void onRowClick(View view) {
            toggleChecked();
        }

        @Override
        public void bind(int index, ChannelGroupInfo item) {

            Device device = item.getDevice();
            // A row without a device shows empty labels and an unchecked box that reports nothing.
            if (device == null) {
                deviceLabel.setText("");
                deviceTypeLabel.setText("");
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(false);
                return;
            }

            //only show channel name for multi channel devices
            String deviceName;
            String deviceTypeName;

            // For example, a device with three functional channels shows the channel name on top
            // and the device label below, while a device with two channels shows its label and its
            // type name.
            if (device.getFunctionalChannels().keySet().size() > 2) {
                deviceName = item.getName();
                deviceTypeName = device.getLabel();
            } else {
                deviceName = device.getLabel();
                deviceTypeName = DeviceUtil.getDeviceTypeName(getItemView().getContext(), device.getType(), device.getSerializedGlobalTradeItemNumber());
            }

            deviceLabel.setText(deviceName == null ? "" : deviceName);
            deviceTypeLabel.setText(deviceTypeName == null ? "" : deviceTypeName);

            // The listener is detached before setChecked so that restoring the state of a recycled
            // row does not report a change for the previously bound item; it is then re-attached
            // for this item.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(listener.isModeSelected(item));
            checkBox.setOnCheckedChangeListener((b, checked) -> onCheckChanged(item, b, checked));
        }

        public void toggleChecked() {
            // Reports the new state only when bind attached a listener, so on a row without a
            // device the toggle changes nothing outside the view.
            checkBox.setChecked(!checkBox.isChecked());
        }
    }
}
