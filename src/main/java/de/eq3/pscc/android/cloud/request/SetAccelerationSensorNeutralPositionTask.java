/*
 * Writes a requested acceleration sensor neutral position into the cached device model and then
 * announces the device as changed. edit resolves the device by id and the channel by index, and it
 * sets the position only on a channel that implements the neutral position feature. afterEdit
 * reuses the device that edit stored, so the two calls share that field and must run in that
 * order.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorNeutralPosition;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetAccelerationSensorNeutralPositionTask.
 */
class SetAccelerationSensorNeutralPositionTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Shared between edit and afterEdit; it is null until edit finds a device with the requested
     * id.
     */
    private Device device;
    final DeviceSettingsService service;
    final SetAccelerationSensorNeutralPosition position;

    /**
     * Instantiates a new acceleration sensor neutral position task.
     *
     * @param cb       the callback
     * @param position the position
     */
    SetAccelerationSensorNeutralPositionTask(DeviceSettingsService service, ResponseCallback cb, SetAccelerationSensorNeutralPosition position) {
        // service also serves as the enclosing BaseRestApi instance that the inner superclass
        // needs.
        service.super(cb);
        this.service = service;
        this.position = position;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(position.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(position.getChannelIndex());
            // Channels without the feature, and a null channel, are skipped silently, yet
            // afterEdit still reports the found device.
            if (channel instanceof IFeatureAccelerationSensorNeutralPosition) {
                ((IFeatureAccelerationSensorNeutralPosition) channel).setAccelerationSensorNeutralPosition(position.getAccelerationSensorNeutralPosition());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Passes whatever edit left in device, which is null for an unknown id.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
