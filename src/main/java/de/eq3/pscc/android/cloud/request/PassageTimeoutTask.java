/*
 * Writes a requested passage timeout to one channel of a cached device, then reports the device as
 * changed. edit looks up the device by id and the channel by index. afterEdit forwards the device
 * that edit stored to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageTimeout;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageTimeout;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class PassageTimeoutTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // An unknown id leaves device null, and afterEdit passes it on.
        device = container.getDevices().get(timeout.getDeviceId());

        if (device != null) {
            final FunctionalChannel channel = device.getFunctionalChannels().get(timeout.getChannelIndex());

            // A channel without the passage timeout feature is skipped, yet device stays set, so
            // afterEdit reports the device even though nothing changed.
            if (channel instanceof IFeaturePassageTimeout) {
                ((IFeaturePassageTimeout) channel).setPassageTimeout(timeout.getPassageTimeout());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetPassageTimeout timeout;
    final DeviceSettingsService service;

    PassageTimeoutTask(DeviceSettingsService service, ResponseCallback callback, SetPassageTimeout timeout) {
        // Makes service the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.timeout = timeout;
    }
}
