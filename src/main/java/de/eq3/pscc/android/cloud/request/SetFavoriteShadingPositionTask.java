/*
 * Saves a requested favorite shading position on one channel of a cached device and then reports
 * that device as changed. edit returns at once for an unknown device id. Otherwise it fetches the
 * channel at the requested index and writes the value into its primary favorite shading slot when
 * the channel supports that feature. afterEdit notifies with the device that edit kept.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoritePrimaryShadingPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetFavoriteShadingPosition;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetFavoriteShadingPositionTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Carries the looked up device from edit over to afterEdit.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetFavoriteShadingPosition position;

    /**
     * Instantiates a new favorite shading position task.
     *
     * @param cb       the callback
     * @param position the position
     */
    SetFavoriteShadingPositionTask(DeviceSettingsService service, ResponseCallback cb, SetFavoriteShadingPosition position) {
        // The qualified super call uses service as the outer BaseRestApi instance.
        service.super(cb);
        this.service = service;
        this.position = position;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(position.getDeviceId());
        if (device == null) {
            // Returning early leaves device null for afterEdit.
            return;
        }
        FunctionalChannel channel = device.getFunctionalChannels().get(position.getChannelIndex());
        // The request's single favorite position goes into the primary slot; a null or unsupported
        // channel is skipped without error.
        if (channel instanceof IFeatureFavoritePrimaryShadingPosition) {
            ((IFeatureFavoritePrimaryShadingPosition) channel).setFavoritePrimaryShadingPosition(position.getFavoriteShadingPosition());
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // The device is reported even if its channel did not take the position.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
