/*
 * Shows one list row per garage door channel, with its name, a door position icon and up, down,
 * ventilation and stop buttons, and maps each button to a garage door command. The holder's
 * buttons are wired once in its constructor. Bind stores the row's item and redraws it, and each
 * click sends OPEN, CLOSE, PARTIAL_OPEN or STOP for the stored item's device id and channel index.
 * The holder is an inner class that reads the adapter's listener at click time, so setListener
 * also takes effect for rows that already exist.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.devices.channels.DoorChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class GarageDoorListAdapter extends ItemRecyclerAdapter<DeviceChannelItem, GarageDoorListAdapter.GarageDoorViewHolder> {


    public interface GarageDoorListener {
        void sendCommand(String deviceId, int channelIndex, IFeatureGarageDoorState.GarageDoorCommand command);
    }

    /**
     * Read on each click rather than copied into holders; while it is null, clicks send nothing.
     */
    private GarageDoorListener listener;


    public GarageDoorListAdapter(Context context,
                                 List<DeviceChannelItem> items) {

        // A null list becomes an empty one.
        super(context, (items == null) ? new ArrayList<DeviceChannelItem>(0) : items, R.layout.rowlayout_garagedoor_device_list);

    }

    @Override
    protected GarageDoorViewHolder createViewHolder(View row) {
        return new GarageDoorViewHolder(row);
    }


    public void setListener(GarageDoorListener listener) {
        this.listener = listener;
    }


    /**
     * RecyclerView ViewHolder
     */
    class GarageDoorViewHolder extends ItemViewHolder<DeviceChannelItem> {

        // control panel elements
        DeviceChannelItem item;
        TextView label;
        ImageView statusImage;
        ImageButton upButton;
        ImageButton downButton;
        ImageButton ventilationButton;
        Button stopButton;


        GarageDoorViewHolder(View itemView) {
            super(itemView);

            // control panel elements
            label = (TextView) itemView.findViewById(R.id.door_dev_list_text_label);
            ViewGroup layout = (ViewGroup) itemView.findViewById(R.id.door_dev_list_layout);
            statusImage = (ImageView) itemView.findViewById(R.id.door_door_status_image);
            upButton = (ImageButton) itemView.findViewById(R.id.door_dev_list_button_up);
            downButton = (ImageButton) itemView.findViewById(R.id.door_dev_list_button_down);
            ventilationButton = (ImageButton) itemView.findViewById(R.id.door_dev_list_button_ventilation);
            stopButton = (Button) itemView.findViewById(R.id.door_dev_list_button_stop);
            // Wired once per holder. The handlers read the item stored by the latest bind, so
            // recycling a row needs no new listeners.
            upButton.setOnClickListener(this::onUpClick);
            downButton.setOnClickListener(this::onDownClick);
            ventilationButton.setOnClickListener(this::onVentilationClick);
            stopButton.setOnClickListener(this::onStopClick);
        }

        private void onUpClick(View v) {
            open();
        }

        private void onDownClick(View v) {
            close();
        }

        private void onVentilationClick(View v) {
            partialOpen();
        }

        private void onStopClick(View v) {
            stop();
        }

        @Override
        public void bind(int index, DeviceChannelItem item) {

            // Stored before the checks. A null item turns the buttons into no-ops. An item whose
            // channel is not a DoorChannel is kept, and its commands still go out although the row
            // is not redrawn for it.
            this.item = item;

            if (item == null) return;

            if (!(item.getChannel() instanceof DoorChannel)) {
                // unsupported type
                return;
            }

            DoorChannel channel = (DoorChannel) item.getChannel();

            String labelText = DeviceUtil.getDeviceDisplayName(label.getResources(),
                    this.item.getDevice(), channel.getIndex());
            label.setText(labelText);

            statusImage.setVisibility(View.VISIBLE);

            // isProcessing may be null; only an explicit true counts as moving.
            if (Boolean.TRUE.equals(channel.isProcessing())) {

                statusImage.setImageResource(R.drawable.status_processing);

                // While the door moves, stop takes the place of up and down, and ventilation stays
                // visible but is disabled at 30 percent opacity.
                stopButton.bringToFront();
                stopButton.setVisibility(View.VISIBLE);
                downButton.setVisibility(View.INVISIBLE);
                upButton.setVisibility(View.INVISIBLE);


                ventilationButton.setEnabled(false);
                ventilationButton.setAlpha((float) 0.3);

            } else {


                // re-enable the ventilation button

                ventilationButton.setEnabled(true);
                ventilationButton.setAlpha(1.0F);

                // set the status image
                if (channel.getDoorState() != null) {


                    // The switch has no default, so a state not listed keeps the image from an
                    // earlier bind with the icon visible. POSITION_UNKNOWN and a null state hide
                    // the icon.
                    switch (channel.getDoorState()) {

                        case VENTILATION_POSITION:

                            statusImage.setImageResource(R.drawable.status_door_state_partial_open);

                            break;
                        case OPEN:

                            statusImage.setImageResource(R.drawable.status_door_state_open);
                            break;

                        case CLOSED:

                            statusImage.setImageResource(R.drawable.status_door_state_closed);

                            break;
                        case POSITION_UNKNOWN:

                            statusImage.setVisibility(View.INVISIBLE);

                            break;

                    }

                } else {
                    statusImage.setVisibility(View.INVISIBLE);
                }

                // Back in the idle state, up and down return and stop is GONE, giving its space
                // back to the layout.
                downButton.setVisibility(View.VISIBLE);
                upButton.setVisibility(View.VISIBLE);
                stopButton.setVisibility(View.GONE);
            }

        }

        /**
         * Each command method does nothing without an item or a listener. Otherwise it assumes the
         * item's device and channel are non-null.
         */
        public void stop() {
            if (item == null || listener == null) {
                return;
            }

            listener.sendCommand(item.getDevice().getId(), item.getChannel().getIndex(), IFeatureGarageDoorState.GarageDoorCommand.STOP);

        }

        public void close() {
            if (item == null || listener == null) {
                return;
            }

            listener.sendCommand(item.getDevice().getId(), item.getChannel().getIndex(), IFeatureGarageDoorState.GarageDoorCommand.CLOSE);
        }

        public void open() {
            if (item == null || listener == null) {
                return;
            }

            listener.sendCommand(item.getDevice().getId(), item.getChannel().getIndex(), IFeatureGarageDoorState.GarageDoorCommand.OPEN);

        }

        public void partialOpen() {
            if (item == null || listener == null) {
                return;
            }
            listener.sendCommand(item.getDevice().getId(), item.getChannel().getIndex(), IFeatureGarageDoorState.GarageDoorCommand.PARTIAL_OPEN);
        }


    }
}
