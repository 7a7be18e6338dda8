package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * Applies a heating emergency value to the matching channel of a cached device, then reports that
 * device as changed.
 */
class SetHeatingCoolingEmergencyValueTask extends BaseRestApi.CachedResponseListener<Void> {
    private Device device;

    final DeviceSettingsService service;
    final SetHeatingCoolingEmergencyValue value;

    /**
     * Instantiates a new heating/cooling emergency value task.
     *
     * @param cb    the callback
     * @param value the value
     */
    SetHeatingCoolingEmergencyValueTask(DeviceSettingsService service, ResponseCallback cb, SetHeatingCoolingEmergencyValue value) {
        // CachedResponseListener is an inner class of BaseRestApi, so this qualified super call
        // makes service its enclosing instance.
        service.super(cb);
        this.service = service;
        this.value = value;
    }

    @Override
    public void edit(Container container) {
        // Stays null for an unknown device id, and afterEdit passes that null on.
        device = container.getDevices().get(value.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(value.getChannelIndex());
            if (channel instanceof IFeatureHeatingEmergencyValue) {
                ((IFeatureHeatingEmergencyValue) channel).setHeatingEmergencyValue(value.getEmergencyValue());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Receives the device found in edit, or null if edit found none or has not run.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
