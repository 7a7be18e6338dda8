/*
 * Resets the energy counter of one channel on a cached device to zero, then reports the device as
 * changed. edit looks up the device by id and the channel by index. afterEdit passes whatever
 * device edit left behind to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureEnergyCounter;
import de.eq3.pscc.android.api.dto.device.control.ResetEnergyCounter;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class EnergyCounterResetTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // An unknown id leaves device null for afterEdit.
        device = container.getDevices().get(counter.getDeviceId());

        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(counter.getChannelIndex());

            // Only a channel with the energy counter feature is reset; for example, a reading of
            // 12.5 becomes 0.0. Any other channel clears device, so afterEdit reports no device.
            if (channel instanceof IFeatureEnergyCounter) {
                ((IFeatureEnergyCounter) channel).setEnergyCounter(0d);
            } else {
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    Device device;
    final ResetEnergyCounter counter;
    final DeviceSettingsService service;

    EnergyCounterResetTask(DeviceSettingsService service, ResponseCallback callback, ResetEnergyCounter counter) {
        // Binds service as the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.counter = counter;
    }
}
