/*
 * Mirrors a garage door command in the cached model before notifying listeners about the affected
 * channel. edit resolves the device and its door channel from the Container, marks the channel as
 * processing and moves its door state to the one the command leads to. afterEdit passes the stored
 * device and channel to the service's channel notification. Both fields are written only by edit,
 * so afterEdit must follow it.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureGarageDoorState;
import de.eq3.pscc.android.api.dto.device.control.SendDoorCommand;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.DoorChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SendDoorCommandTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SendDoorCommand command;
    private Device device = null;

    /**
     * Left at its initial null or cleared whenever edit changes nothing, so afterEdit then reports
     * the device with no channel.
     */
    private FunctionalChannel channel;

    SendDoorCommandTask(final DeviceSettingsService service, final ResponseCallback handler, final SendDoorCommand command) {
        // Binds service as the enclosing instance of the inner listener superclass and passes the
        // response handler on.
        service.super(handler);
        this.service = service;
        this.command = command;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(command.getDeviceId());
        if (device != null) {
            channel = device.getFunctionalChannels().get(command.getChannelIndex());
            if (channel instanceof DoorChannel) {
                // no local state change when the door is already in the requested state or on stop
                final IFeatureGarageDoorState.DoorState state = ((DoorChannel) channel).getDoorState();

                final IFeatureGarageDoorState.GarageDoorCommand requested = command.getDoorCommand();
                // Example: state CLOSED with command CLOSE, or any STOP, takes the first branch;
                // state OPEN with command CLOSE takes the second.
                if (
                        (state == IFeatureGarageDoorState.DoorState.OPEN && requested == IFeatureGarageDoorState.GarageDoorCommand.OPEN) ||
                                (state == IFeatureGarageDoorState.DoorState.CLOSED && requested == IFeatureGarageDoorState.GarageDoorCommand.CLOSE) ||
                                (requested == IFeatureGarageDoorState.GarageDoorCommand.STOP)) {
                    // ignore
                    channel = null;
                } else {
                    ((DoorChannel) channel).setProcessing(Boolean.TRUE);
                    // Only OPEN, CLOSE and PARTIAL_OPEN have a case; any other command keeps the
                    // previous door state while the channel is still marked as processing.
                    switch (command.getDoorCommand()) {
                        case OPEN:
                            ((DoorChannel) channel).setDoorState(IFeatureGarageDoorState.DoorState.OPEN);
                            break;
                        case CLOSE:
                            ((DoorChannel) channel).setDoorState(IFeatureGarageDoorState.DoorState.CLOSED);
                            break;
                        case PARTIAL_OPEN:
                            ((DoorChannel) channel).setDoorState(IFeatureGarageDoorState.DoorState.VENTILATION_POSITION);
                            break;
                    }
                }
            } else {
                // A missing channel, or one that is not a door channel, is cleared, so
                // afterEdit gets a null channel.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyChannelChanged(dispatcher, device, channel);
    }
}
