/*
 * Extends the grouped device list so each device row also shows a one-line update status under its
 * existing contents. On first bind a holder finds its row layout and appends a TextView to it,
 * which later binds reuse. The status is chosen in priority order: background update authorized,
 * background update available, live update incomplete, live update available; any other state
 * hides the line. The home in the given cache is read on each bind to tell whether an incomplete
 * live update is currently running for the bound device.
 */
package de.eq3.pscc.android.ui.devices.update;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.LiveOTAUState;
import de.eq3.cbcs.platform.api.dto.model.common.BackgroundUpdateStatus;
import de.eq3.cbcs.platform.api.dto.model.common.UpdateStatus;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.cache.events.ContainerCache;
import de.eq3.pscc.android.ui.GroupedDeviceListAdapter;

/**
 * Adapter class that enhances the grouped device list adapter and
 * displays the update state additionally.
 */
public class DeviceListAdapter extends GroupedDeviceListAdapter {
    /**
     * Read on each bind for the home's live OTAU status; it is not read when the adapter is
     * constructed.
     */
    private final ContainerCache store;

    DeviceListAdapter(Context context, ContainerCache store) {
        super(context);
        this.store = store;
    }

    @Override
    protected UpdateStateViewHolder createValueViewHolder() {
        return new UpdateStateViewHolder();
    }

    class UpdateStateViewHolder extends GroupedDeviceListAdapter.DeviceViewHolder {

        /**
         * Null until the first bind, then kept for the holder's lifetime.
         */
        ViewGroup rowLayout2;
        TextView statusView;

        UpdateStateViewHolder() {
            this.statusView = null;
        }

        @Override
        public void bind(int position, Device device) {
            if (this.rowLayout2 == null) {
                this.rowLayout2 = (ViewGroup) this.getView().findViewById(R.id.devicestateless_rowlayout);
            }

            Resources resources = this.getView().getResources();

            if (this.statusView == null) {
                // Created only while the field is null, so a reused holder does not append a
                // second status line to its row.
                this.statusView = new TextView(this.rowLayout2.getContext());
                this.statusView.setTextColor(resources.getColor(R.color.primary));
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, matching the pixel value that getDimension
                // returns.
                this.statusView.setTextSize(0, resources.getDimension(R.dimen.text_s));
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -2);
                this.rowLayout2.addView(this.statusView, params);
            }

            // Background update states are tested before live update states, so a device with both
            // shows the background text.
            if (device.getUpdateState() == BackgroundUpdateStatus.UPDATE_AUTHORIZED) {
                this.statusView.setText(resources.getString(R.string.device_update_wizard_content_updating));
                this.statusView.setVisibility(View.VISIBLE);
            } else if (device.getUpdateState() == BackgroundUpdateStatus.UPDATE_AVAILABLE) {
                this.statusView.setText(resources.getString(R.string.device_update_wizard_update_available));
                this.statusView.setVisibility(View.VISIBLE);
            } else if (device.getLiveUpdateState() == UpdateStatus.UPDATE_INCOMPLETE) {
                // "In progress" is shown only while a live OTAU is active for this very device. A
                // missing or inactive OTAU, or one for another device, shows "incomplete".
                if (store.getHome().getLiveOTAUStatus() != null
                        && store.getHome().getLiveOTAUStatus().getLiveOTAUState() != LiveOTAUState.INACTIVE) {
                    // For example, an active OTAU whose device id matches this device shows "in
                    // progress", while one for another device shows "incomplete".
                    if (store.getHome().getLiveOTAUStatus().getDeviceId().equals(device.getId())) {
                        this.statusView.setText(R.string.device_update_wizard_live_otau_in_progress);
                    } else {
                        this.statusView.setText(R.string.device_update_wizard_live_otau_incomplete);
                    }
                } else {
                    this.statusView.setText(R.string.device_update_wizard_live_otau_incomplete);
                }
                this.statusView.setVisibility(View.VISIBLE);
            } else if (device.getLiveUpdateState() == UpdateStatus.UPDATE_AVAILABLE) {
                this.statusView.setText(resources.getString(R.string.device_update_wizard_live_otau_available));
                this.statusView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the line's space in the layout, so rows without a status keep
                // the same height.
                this.statusView.setVisibility(View.INVISIBLE);
            }

            // Called after the status line is set, so the base binding runs with the status view
            // already in place.
            super.bind(position, device);
        }
    }

}
