/*
 * Sets the manual drive speed of one device channel in the cached model and then reports the
 * device as changed. edit stops early when the device id is unknown. Otherwise it takes the
 * channel at the requested index and writes the speed through the drive speed feature. afterEdit
 * passes the device from edit on to the service.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.oem.IFeatureDriveSpeed;
import de.eq3.pscc.android.api.dto.device.configuration.SetDriveSpeed;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetManualDriveSpeedTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Written in edit and read in afterEdit.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetDriveSpeed speed;

    /**
     * Instantiates a new manual drive speed task.
     *
     * @param cb    the callback
     * @param speed the speed
     */
    SetManualDriveSpeedTask(DeviceSettingsService service, ResponseCallback cb, SetDriveSpeed speed) {
        // service doubles as the enclosing BaseRestApi instance for the inner superclass.
        service.super(cb);
        this.service = service;
        this.speed = speed;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(speed.getDeviceId());
        if (device == null) {
            // Returning early leaves device null for afterEdit.
            return;
        }
        FunctionalChannel channel = device.getFunctionalChannels().get(speed.getChannelIndex());
        // Only the manual speed is written here; the automation speed on the same interface stays
        // as it was.
        if (channel instanceof IFeatureDriveSpeed) {
            ((IFeatureDriveSpeed) channel).setManualDriveSpeed(speed.getDriveSpeed());
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // The device is reported even when the channel lacked the feature.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
