/*
 * Stores a notification sound type on one channel of a cached device, choosing one of two slots,
 * and then reports the device as changed. edit finds the device by id and the channel by index. On
 * a channel with the notification sound feature, the request's direction flag picks which slot
 * gets the sound type. afterEdit notifies with the device that edit kept.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureNotificationSoundType;
import de.eq3.pscc.android.api.dto.device.configuration.SetNotificationSoundType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetNotificationSoundTypeTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Null until edit finds a device with the requested id.
     */
    private Device device;
    final DeviceSettingsService service;
    final SetNotificationSoundType type;

    /**
     * Instantiates a new notification sound type task.
     *
     * @param cb   the callback
     * @param type type
     */
    SetNotificationSoundTypeTask(DeviceSettingsService service, ResponseCallback cb, SetNotificationSoundType type) {
        // The qualified super call binds service as the outer BaseRestApi instance.
        service.super(cb);
        this.service = service;
        this.type = type;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(type.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(type.getChannelIndex());
            if (channel instanceof IFeatureNotificationSoundType) {
                // For example, with isHighToLow true the type goes into the high to low slot. With
                // false it goes into the low to high slot. Each call writes one slot and leaves
                // the other unchanged.
                if (type.isHighToLow()) {
                    ((IFeatureNotificationSoundType) channel).setNotificationSoundTypeHighToLow(type.getNotificationSoundType());
                } else {
                    ((IFeatureNotificationSoundType) channel).setNotificationSoundTypeLowToHigh(type.getNotificationSoundType());
                }
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Passes the device from edit to the service, or null for an unknown id.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
