/*
 * Writes a requested valve protection duration to one channel of a cached device, then reports the
 * device as changed. edit looks up the device by id and the channel by index. afterEdit forwards
 * the device that edit left to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionDuration;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class ValveProtectionDurationTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // An unknown id leaves device null for afterEdit.
        device = container.getDevices().get(duration.getDeviceId());

        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(duration.getChannelIndex());

            // The feature check guards the cast; the duration is written only to a channel with
            // valve protection.
            if (channel instanceof IFeatureValveProtection) {
                ((IFeatureValveProtection) channel).setValveProtectionDuration(duration.getValveProtectionDuration());
            } else {
                // Cleared so that afterEdit reports no device when the channel lacks valve
                // protection.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Reads only the device field, so it must follow edit on the same instance to see the
        // looked-up device.
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    /**
     * Supplies the device id, the channel index and the duration that edit uses.
     */
    final SetValveProtectionDuration duration;
    final DeviceSettingsService service;

    ValveProtectionDurationTask(DeviceSettingsService service, ResponseCallback callback, SetValveProtectionDuration duration) {
        // Makes service the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.duration = duration;
    }
}
