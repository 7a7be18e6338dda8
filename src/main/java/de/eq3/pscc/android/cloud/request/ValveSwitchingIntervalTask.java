/*
 * Writes a requested valve protection switching interval to one channel of a cached device, then
 * reports the device as changed. edit resolves the device by id and the channel by index.
 * afterEdit passes the device that edit left to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureValveProtection;
import de.eq3.pscc.android.api.dto.device.configuration.SetValveProtectionSwitchingInterval;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class ValveSwitchingIntervalTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // An unknown id leaves device null, and afterEdit forwards it as is.
        device = container.getDevices().get(interval.getDeviceId());

        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(interval.getChannelIndex());

            // The interval is set through the same valve protection feature that the protection
            // duration uses. A channel without that feature clears device, so afterEdit reports no
            // device.
            if (channel instanceof IFeatureValveProtection) {
                ((IFeatureValveProtection) channel).setValveProtectionSwitchingInterval(interval.getValveProtectionSwitchingInterval());
            } else {
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetValveProtectionSwitchingInterval interval;
    final DeviceSettingsService service;

    ValveSwitchingIntervalTask(DeviceSettingsService service, ResponseCallback callback, SetValveProtectionSwitchingInterval interval) {
        // Makes service the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.interval = interval;
    }
}
