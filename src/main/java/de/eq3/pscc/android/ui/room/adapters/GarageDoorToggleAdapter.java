/*
 * Shows device channels as rows, each with a device name and a toggle button. The consumer given
 * to the adapter is handed unchanged to every view holder. On each bind the holder sets the name
 * from DeviceUtil and picks the button image from the impulse output channel's processing flag. It
 * then routes taps on the button to that consumer, together with the row's channel.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.annimon.stream.function.Consumer;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IImpulseOutputChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureProcess;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.List;

public class GarageDoorToggleAdapter extends ItemRecyclerAdapter<DeviceChannelItem, GarageDoorToggleAdapter.GarageDoorToggleViewHolder> {

    /**
     * Receives the channel of the row whose button was tapped; every holder this adapter creates
     * shares this one instance.
     */
    private final Consumer<FunctionalChannel> clickListener;

    public GarageDoorToggleAdapter(Context context, List<DeviceChannelItem> data, Consumer<FunctionalChannel> clickListener) {
        super(context, data, R.layout.rowlayout_room_access_control_garagedoor_toggle_control);
        this.clickListener = clickListener;
    }

    @Override
    public GarageDoorToggleViewHolder createViewHolder(View itemView) {
        // Each holder gets the same listener, so deciding what a tap does stays with whoever built
        // the adapter.
        return new GarageDoorToggleViewHolder(itemView, clickListener);
    }

    static class GarageDoorToggleViewHolder extends ItemViewHolder<DeviceChannelItem> {

        private final Consumer<FunctionalChannel> clickListener;

        protected GarageDoorToggleViewHolder(View itemView, Consumer<FunctionalChannel> clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        /**
         * The tapped button view is ignored; only the channel reaches the listener.
         */
        private void onButtonClick(FunctionalChannel functionalChannel, View button) {
            clickListener.accept(functionalChannel);
        }

        @Override
        public void bind(int position, DeviceChannelItem item) {

            // Both views are looked up again on every bind rather than kept in fields.
            TextView deviceNameView = (TextView) getItemView().findViewById(R.id.rowlayout_room_access_control_garagedoor_toggle_control_device_name);
            ImageButton toggleButton = (ImageButton) getItemView().findViewById(R.id.rowlayout_room_access_control_garagedoor_toggle_control_button);

            // Final so the click lambda below captures this row's channel; binding the row again
            // installs a new listener that replaces the old one.
            final FunctionalChannel channel = item.getChannel();
            deviceNameView.setText(DeviceUtil.getDeviceDisplayName(getItemView().getResources(), item.getDevice(), channel.getIndex()));

            // Button image
            if (channel instanceof IImpulseOutputChannel) {
                // Boolean.TRUE.equals treats a null processing flag as not processing, so null
                // shows the up/down arrow; channels that are not impulse outputs leave the button
                // image as it was.
                IFeatureProcess iIImpulseOutputChannel = (IImpulseOutputChannel) channel;
                if (Boolean.TRUE.equals(iIImpulseOutputChannel.isProcessing()))
                    toggleButton.setImageResource(R.drawable.status_rotation_processing);
                else
                    toggleButton.setImageResource(R.drawable.ic_arrow_up_down);
            }

            // Listener
            toggleButton.setOnClickListener(v -> onButtonClick(channel, v));

        }
    }
}
