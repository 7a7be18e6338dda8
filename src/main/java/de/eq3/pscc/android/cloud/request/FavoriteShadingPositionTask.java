/*
 * Stores a requested favorite secondary shading position on one channel of a cached device, then
 * reports the device as changed. edit resolves the device by id and the channel by index.
 * afterEdit hands the device recorded by edit to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureFavoriteSecondaryShadingPosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetFavoriteShadingPosition;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class FavoriteShadingPositionTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        device = container.getDevices().get(position.getDeviceId());
        // This early return leaves device null for afterEdit.
        if (device == null) {
            return;
        }

        final FunctionalChannel channel = device.getFunctionalChannels().get(position.getChannelIndex());

        // A channel without this feature gets no write, yet device stays set, so afterEdit still
        // reports the device even though nothing on it changed.
        if (channel instanceof IFeatureFavoriteSecondaryShadingPosition) {
            ((IFeatureFavoriteSecondaryShadingPosition) channel).setFavoriteSecondaryShadingPosition(position.getFavoriteShadingPosition());
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Reads only the device field that edit filled, so edit must run first on the same
        // instance.
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetFavoriteShadingPosition position;
    final DeviceSettingsService service;

    FavoriteShadingPositionTask(DeviceSettingsService service, ResponseCallback callback, SetFavoriteShadingPosition position) {
        // Qualified super call: service becomes the enclosing instance of the inner
        // CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.position = position;
    }
}
