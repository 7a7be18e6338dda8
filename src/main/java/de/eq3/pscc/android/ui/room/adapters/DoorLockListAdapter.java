/*
 * Shows one list row per door lock channel, with its name, a status icon and lock, unlock and open
 * buttons, and turns button clicks into lock state requests. The adapter builds each view holder
 * with the context, cache, client id and listener it holds at that moment. Bind then reads
 * authorization and lock state, and the click handlers pass the device id, channel index and
 * target state to the DoorLockListener. Each holder copies the listener when it is created, so
 * setListener has to be called before rows are created for the new listener to reach them.
 */
package de.eq3.pscc.android.ui.room.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureLockState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.ItemRecyclerAdapter;
import de.eq3.pscc.android.boilerplate.ItemViewHolder;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.feature.support.DeviceUtil;
import de.eq3.pscc.android.feature.support.WindowLockStates;
import de.eq3.pscc.android.cache.events.ContainerCache;

import java.util.ArrayList;
import java.util.List;

public class DoorLockListAdapter extends ItemRecyclerAdapter<DeviceChannelItem, DoorLockListAdapter.DoorLockViewHolder> {


    /**
     * Receives lock requests. The adapter never applies a state itself; it only forwards the
     * device id, the channel index and the chosen LOCKED, UNLOCKED or OPEN state.
     */
    public interface DoorLockListener {
        void setLockState(String deviceId, int channelIndex, IFeatureLockState.LockState targetState);
    }

    /**
     * Not final and read only in createViewHolder, so holders built earlier keep the value it had
     * then. If that value was null, their clicks do nothing.
     */
    private DoorLockListener listener;
    private final Context context;
    private final ContainerCache cache;
    private final String clientId;

    public DoorLockListAdapter(Context context,
                               ContainerCache cache,
                               String clientId,
                               List<DeviceChannelItem> items) {


        // A null list becomes an empty one, so the base adapter always receives a list.
        super(context, (items == null) ? new ArrayList<>(0) : items, R.layout.rowlayout_doorlock_device_list);
        this.context = context;
        this.cache = cache;
        this.clientId = clientId;
    }

    @Override
    protected DoorLockViewHolder createViewHolder(View row) {
        return new DoorLockViewHolder(row, context, cache, clientId, listener);
    }


    public void setListener(DoorLockListener listener) {
        this.listener = listener;
    }

    /**
     * RecyclerView ViewHolder
     */
    static class DoorLockViewHolder extends ItemViewHolder<DeviceChannelItem> {

        private final Context context;
        private final ContainerCache cache;
        private final String clientId;
        private final DoorLockListener listener;

        TextView label;

        ImageButton lockButton;
        ImageButton unlockButton;
        Button openButton;
        ImageView statusImage;


        protected DoorLockViewHolder(View row, Context context, ContainerCache cache, String clientId, DoorLockListener listener) {
            super(row);

            this.context = context;
            this.cache = cache;
            this.clientId = clientId;
            this.listener = listener;

            // control panel elements
            final ViewGroup layout = (ViewGroup) row.findViewById(R.id.doorlock_dev_list_layout);
            label = (TextView) row.findViewById(R.id.doorlock_dev_list_text_label);
            lockButton = (ImageButton) row.findViewById(R.id.doorlock_dev_list_button_lock);
            unlockButton = (ImageButton) row.findViewById(R.id.doorlock_dev_list_button_unlock);
            openButton = (Button) row.findViewById(R.id.doorlock_dev_list_button_open);
            statusImage = (ImageView) row.findViewById(R.id.doorlock_door_status_image);

        }


        /**
         * Each click handler does nothing when the row has no item or the holder got no listener.
         * The clicked view is not used.
         */
        private void onLockClick(DeviceChannelItem item, View v) {
            if (item == null || listener == null) {
                return;
            }
            sendLockState(item, IFeatureLockState.LockState.LOCKED);
        }

        private void onUnlockClick(DeviceChannelItem item, View v) {
            if (item == null || listener == null) {
                return;
            }
            sendLockState(item, IFeatureLockState.LockState.UNLOCKED);
        }

        private void onOpenClick(DeviceChannelItem item, View v) {
            if (item == null || listener == null) {
                return;
            }
            sendLockState(item, IFeatureLockState.LockState.OPEN);
        }

        private void sendLockState(DeviceChannelItem item, IFeatureLockState.LockState lockState) {
            // Relies on a non-null device and channel; bind attaches the click listeners only
            // after checking both.
            listener.setLockState(item.getDevice().getId(), item.getChannel().getIndex(), lockState);
        }


        @Override
        public void bind(int index, DeviceChannelItem item) {

            // A row without a device or channel hides its status image and drops its button
            // listeners, so no click acts on the door shown before. Its label keeps its old text.
            if (item == null || item.getDevice() == null || item.getChannel() == null) {
                statusImage.setVisibility(View.INVISIBLE);
                lockButton.setOnClickListener(null);
                unlockButton.setOnClickListener(null);
                openButton.setOnClickListener(null);
                return;
            }
            // INVISIBLE keeps the buttons' space, so the row layout does not shift for clients
            // that are not authorized for the device.
            final boolean clientIsAuthorized = DeviceUtil.isClientAuthorized(cache, item.getDevice(), clientId);

            unlockButton.setVisibility(clientIsAuthorized ? View.VISIBLE : View.INVISIBLE);
            lockButton.setVisibility(clientIsAuthorized ? View.VISIBLE : View.INVISIBLE);
            openButton.setVisibility(clientIsAuthorized ? View.VISIBLE : View.INVISIBLE);

            // The icon is hidden first and shown again below only if a state maps to an image, so
            // a recycled row never keeps the icon of the door it showed before.
            statusImage.setVisibility(View.INVISIBLE);

            // Reset on every bind so the buttons always show the open and closed lock images.
            unlockButton.setImageResource(R.drawable.status_lock_open);
            lockButton.setImageResource(R.drawable.status_lock_closed);


            final FunctionalChannel channel = item.getChannel();

            String labelText = DeviceUtil.getDeviceDisplayName(
                    context.getResources(),
                    item.getDevice(),
                    channel.getIndex());
            label.setText(labelText);

            // Stays null when no state matches, which leaves the icon hidden.
            Integer imageRes = null;

            // A running motor wins over the lock state. A channel reporting LOCKED while its motor
            // is CLOSING shows the rotation icon, and the lock state check below is skipped
            // because imageRes is already set.
            if (channel instanceof DoorLockChannel) {
                DoorLockChannel doorLockChannel = (DoorLockChannel) channel;
                if (doorLockChannel.getMotorState() == IFeatureMotorState.MotorState.CLOSING
                        || doorLockChannel.getMotorState() == IFeatureMotorState.MotorState.OPENING) {
                    imageRes = R.drawable.status_rotation_processing;
                }
            }

            // An OPEN or null lock state matches neither branch, so no icon is shown for it.
            if (imageRes == null && channel instanceof IFeatureLockState) {
                if (((IFeatureLockState) channel).getLockState() == IFeatureLockState.LockState.UNLOCKED) {
                    imageRes = R.drawable.status_lock_open;
                } else if (((IFeatureLockState) channel).getLockState() == IFeatureLockState.LockState.LOCKED) {
                    // A locked lock for which the open-door rule holds gets a separate icon
                    // instead of the plain closed one.
                    if (WindowLockStates.isLockedAndOpenDoorRule(channel, cache)) {
                        imageRes = R.drawable.status_locked_unsave;
                    } else {
                        imageRes = R.drawable.status_lock_closed;
                    }
                }
            }

            if (imageRes != null) {
                statusImage.setImageResource(imageRes);
                statusImage.setVisibility(View.VISIBLE);
            }

            // The lambdas capture this bind's item, so each rebind replaces the previous listeners
            // and clicks always act on the door the row currently shows.
            lockButton.setOnClickListener((v) -> onLockClick(item, v));
            unlockButton.setOnClickListener((v) -> onUnlockClick(item, v));
            openButton.setOnClickListener((v) -> onOpenClick(item, v));
        }
    }
}
