package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingLoadType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingLoadType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetHeatingLoadTypeTask.
 */
class SetHeatingLoadTypeTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Set in edit. It is nulled again if the channel does not support heating load type.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetHeatingLoadType type;

    /**
     * Instantiates a new heating load type task.
     *
     * @param cb   the callback
     * @param type the type
     */
    SetHeatingLoadTypeTask(DeviceSettingsService service, ResponseCallback cb, SetHeatingLoadType type) {
        // The inner listener class gets service as its enclosing instance.
        service.super(cb);
        this.service = service;
        this.type = type;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(type.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(type.getChannelIndex());
            if (channel instanceof IFeatureHeatingLoadType) {
                ((IFeatureHeatingLoadType) channel).setHeatingLoadType(type.getHeatingLoadType());
            } else {
                // With the device nulled, afterEdit passes null when nothing was written, instead of
                // reporting an unchanged device.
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
