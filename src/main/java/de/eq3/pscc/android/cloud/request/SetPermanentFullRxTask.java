/*
 * Switches the permanent full rx setting of one device channel in the cached model and then
 * reports the device as changed. edit locates the device by id and the channel by index, and
 * writes the flag only on a channel with the permanent full rx feature. afterEdit reports the
 * device that edit stored.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePermanentFullRx;
import de.eq3.pscc.android.api.dto.device.configuration.SetPermanentFullRx;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetPermanentFullRxTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Shared by edit and afterEdit; it is null for an unknown id.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetPermanentFullRx rx;

    /**
     * Instantiates a new permanent full rx task.
     *
     * @param cb the callback
     * @param rx the rx
     */
    SetPermanentFullRxTask(DeviceSettingsService service, ResponseCallback cb, SetPermanentFullRx rx) {
        // service provides the enclosing BaseRestApi instance.
        service.super(cb);
        this.service = service;
        this.rx = rx;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(rx.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(rx.getChannelIndex());
            // A null or unsupported channel is skipped, but the device is still reported.
            if (channel instanceof IFeaturePermanentFullRx) {
                ((IFeaturePermanentFullRx) channel).setPermanentFullRx(rx.isPermanentFullRx());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Relies on edit having run first.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
