package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.device.SetDeviceChannelLabel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * Writes a new label into a cached channel, then reports the device as changed.
 */
class SetDeviceChannelLabelCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService  service;
    final SetDeviceChannelLabel  command;
    private Device               device;

    SetDeviceChannelLabelCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetDeviceChannelLabel setDeviceChannelLabel) {
        // CachedResponseListener is an inner class of BaseRestApi, so service must be supplied as its
        // enclosing instance.
        service.super(responseCallback);
        this.service = service;
        this.command = setDeviceChannelLabel;
    }

    @Override
    public void edit(Container cache) {
        // Stored before the channel lookup, so afterEdit still reports the device even when the
        // index matches no channel and no label was written.
        this.device = cache.getDevices().get(command.getDeviceId());

        if (device != null) {
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (functionalChannel != null) {
                functionalChannel.setLabel(command.getLabel());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        service.notifyDeviceChanged(eventDispatcher, device);
    }

}
