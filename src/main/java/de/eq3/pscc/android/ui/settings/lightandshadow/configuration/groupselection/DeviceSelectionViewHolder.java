/*
 * Binds one selectable channel entry as a row with a name, a type label and a checkbox. It asks a
 * SelectionCallback whether the entry is enabled and checked, and tells it when the check changes.
 * A click anywhere on the row toggles the checkbox, which reaches the callback through the same
 * change listener as a direct tap.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.groupselection;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.helper.ChannelGroupInfo;

import java.util.List;
import java.util.Set;

public class DeviceSelectionViewHolder extends ItemViewHolder<ChannelGroupInfo> {

    TextView deviceLabel;

    TextView deviceTypeLabel;

    CheckBox checkBox;

    ViewGroup rowLayout;

    private ChannelGroupInfo selection;
    private SelectionCallback listener;


    public DeviceSelectionViewHolder(final View view, SelectionCallback listener) {
        super(view);
        this.listener = listener;
        deviceLabel = view.findViewById(R.id.profile_mode_selection_deviceLabel);
        deviceTypeLabel = view.findViewById(R.id.profile_mode_selection_devicetypename);
        checkBox = view.findViewById(R.id.profile_mode_selection_checkbox);
        rowLayout = view.findViewById(R.id.profile_mode_selection_rowlayout);
        // The row click goes through toggleCheckBox, so it reports to the callback via the
        // checkbox listener set in bind.
        rowLayout.setOnClickListener(clicked -> onRowClicked(clicked));
    }

    private void onCheckChanged(ChannelGroupInfo selection, final CompoundButton buttonView, final boolean isChecked) {
        listener.onItemChecked(isChecked, selection);
    }

    private void onRowClicked(final View view) {
        toggleCheckBox();
    }

    @Override
    public void bind(final int position, final ChannelGroupInfo item) {

        this.selection = item;

        final Device device = item.getDevice();
        final Set<FunctionalChannel> channels = this.selection.getChannels();
        // bind reads entries 0 and 1, so getDisplayNames must return at least two names.
        final List<String> displayNames = DeviceUtil.getDisplayNames(getItemView().getContext(), device, channels);

        this.deviceLabel.setText(displayNames.get(0));
        this.deviceTypeLabel.setText(displayNames.get(1));
        // Detaching the listener before setChecked stops the restored state of a recycled row from
        // being reported as a user change; it is reattached with the new item afterwards.
        checkBox.setOnCheckedChangeListener(null);

        final boolean enabled = listener.isItemEnabled(item);

        final boolean checked = listener.isItemChecked(item);

        rowLayout.setEnabled(enabled);
        checkBox.setEnabled(enabled);
        // Disabled entries use the secondary colour and enabled ones the primary colour.
        deviceLabel.setTextColor(ResourcesCompat.getColor(deviceLabel.getResources(), (enabled ? R.color.primary : R.color.secondary), deviceLabel.getContext().getTheme()));

        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckChanged(item, buttonView, isChecked));
    }

    /**
     * toggle checkbox selection programmatically, necessary for list selection
     */
    public void toggleCheckBox() {
        checkBox.setChecked(!checkBox.isChecked());
    }
}
