package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetPulseWidthModulationTask.
 */
class SetPulseWidthModulationTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Set in edit and read in afterEdit. It is null when the device id is not in the container or
     * edit has not run.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled enabled;

    /**
     * Instantiates a new pulse width modulation task.
     *
     * @param callback the callback
     * @param enabled  enabled
     */
    SetPulseWidthModulationTask(DeviceSettingsService service, ResponseCallback callback, SetPulseWidthModulationAtLowFloorHeatingValvePositionEnabled enabled) {
        // service becomes the enclosing instance of the inner listener class through this
        // qualified super call.
        service.super(callback);
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(enabled.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(enabled.getChannelIndex());
            // A null channel or one without this feature fails the check, so nothing is written
            // and no exception is thrown.
            if (channel instanceof IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition) {
                ((IFeaturePulseWidthModulationAtLowFloorHeatingValvePosition) channel)
                        .setPulseWidthModulationAtLowFloorHeatingValvePositionEnabled(enabled.isPulseWidthModulationAtLowFloorHeatingValvePositionEnabled());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // A found device is reported even if its channel did not support the flag.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
