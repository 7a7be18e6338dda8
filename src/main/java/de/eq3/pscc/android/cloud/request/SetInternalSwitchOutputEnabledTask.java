package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInternalSwitchOutput;
import de.eq3.pscc.android.api.dto.device.configuration.SetInternalSwitchOutputEnabled;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * Mirrors the internal switch output flag into the cached channel and reports the device.
 */
class SetInternalSwitchOutputEnabledTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetInternalSwitchOutputEnabled enabled;
    private Device device;

    SetInternalSwitchOutputEnabledTask(DeviceSettingsService service, ResponseCallback handler, SetInternalSwitchOutputEnabled enabled) {
        service.super(handler);
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void edit(Container cache) {
        // Kept for afterEdit; it is null only when the id is not cached.
        device = cache.getDevices().get(enabled.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(enabled.getChannelIndex());
            // When the channel is missing or lacks this feature, the device stays set, so
            // afterEdit still reports it although nothing in the cache changed.
            if (channel instanceof IFeatureInternalSwitchOutput) {
                ((IFeatureInternalSwitchOutput) channel).setInternalSwitchOutputEnabled(enabled.isInternalSwitchOutputEnabled());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
