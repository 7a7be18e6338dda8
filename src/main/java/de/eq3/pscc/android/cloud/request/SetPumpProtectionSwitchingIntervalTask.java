package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpProtection;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpProtectionSwitchingInterval;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetPumpProtectionSwitchingIntervalTask.
 */
class SetPumpProtectionSwitchingIntervalTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Set in edit and cleared there again if the channel lacks pump protection, so afterEdit may
     * receive null.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetPumpProtectionSwitchingInterval interval;

    /**
     * Instantiates a new pump protection switching interval task.
     *
     * @param cb    the callback
     * @param interval the interval
     */
    SetPumpProtectionSwitchingIntervalTask(DeviceSettingsService service, ResponseCallback cb, SetPumpProtectionSwitchingInterval interval) {
        // A qualified super call is needed because the listener is an inner class of the service.
        service.super(cb);
        this.service = service;
        this.interval = interval;
    }

    @Override
    public void edit(Container container) {

        // get device
        device = container.getDevices().get(interval.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(interval.getChannelIndex());
            // A null channel also fails instanceof and takes the else branch.
            if (channel instanceof IFeaturePumpProtection) {
                ((IFeaturePumpProtection) channel).setPumpProtectionSwitchingInterval(interval.getPumpProtectionSwitchingInterval());
            } else {
                // Nulling the device here makes afterEdit pass null when no interval was written.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Receives null for an unknown device or an unsupported channel.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
