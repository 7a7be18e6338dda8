package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFrostProtectionTemperature;
import de.eq3.pscc.android.api.dto.device.configuration.SetFrostProtectionTemperature;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetFrostProtectionTemperatureTask.
 */
class SetFrostProtectionTemperatureTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Holds the device found in edit for use in afterEdit. It is null if the id is unknown.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetFrostProtectionTemperature temperature;

    /**
     * Instantiates a new frost protection temperature task.
     *
     * @param cb          the callback
     * @param temperature the temperature
     */
    SetFrostProtectionTemperatureTask(DeviceSettingsService service, ResponseCallback cb, SetFrostProtectionTemperature temperature) {
        // The inner listener needs service as its enclosing instance, which is why this qualified
        // super call is used.
        service.super(cb);
        this.service = service;
        this.temperature = temperature;
    }

    @Override
    public void edit(Container container) {

        // get device
        device = container.getDevices().get(temperature.getDeviceId());
        if (device != null) {
            // get device channel
            IFunctionalChannel channel = device.getFunctionalChannels().get(temperature.getChannelIndex());
            // A null channel or one without frost protection fails this check, and then the cached
            // temperature stays unchanged.
            if (channel instanceof IFeatureFrostProtectionTemperature) {
                ((IFeatureFrostProtectionTemperature) channel).setFrostProtectionTemperature(temperature.getFrostProtectionTemperature());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // The device is still reported when the channel check failed, because only a missing
        // device gives null.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
