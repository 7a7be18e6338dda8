package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionDuration;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * Applies the requested pump protection duration to one channel of the cached device, then reports
 * that device as changed.
 */
class PumpProtectionDurationTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // An unknown device id leaves device null, and afterEdit passes that null on.
        device = container.getDevices().get(duration.getDeviceId());

        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(duration.getChannelIndex());

            // instanceof is also false for a null channel, so a missing index takes the else
            // branch.
            if (channel instanceof IFeaturePumpProtection) {
                ((IFeaturePumpProtection) channel).setPumpProtectionDuration(duration.getPumpProtectionDuration());
            } else {
                // Cleared so that afterEdit reports no device when the channel has no pump
                // protection.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetPumpProtectionDuration duration;
    final DeviceSettingsService service;

    PumpProtectionDurationTask(DeviceSettingsService service, ResponseCallback callback, SetPumpProtectionDuration duration) {
        // CachedResponseListener is an inner class, and this call makes service its enclosing instance.
        service.super(callback);
        this.service = service;
        this.duration = duration;
    }
}
