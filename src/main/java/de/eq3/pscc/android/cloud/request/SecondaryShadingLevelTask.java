/*
 * Writes both the primary and the secondary shading level of one channel on a cached device, then
 * reports the device as changed. edit resolves the device by id and the channel by index.
 * afterEdit passes the device left by edit to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.pscc.android.api.dto.device.control.SetSecondaryShadingLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SecondaryShadingLevelTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        device = container.getDevices().get(level.getDeviceId());
        // This early return leaves device null for afterEdit.
        if (device == null) {
            return;
        }

        final IFunctionalChannel channel = device.getFunctionalChannels().get(level.getChannelIndex());

        // Both levels come from the same request and are written primary first. A channel that is
        // not a shading channel gets neither level and clears device, so afterEdit reports no
        // device.
        if (channel instanceof IShadingChannel) {
            final IShadingChannel shadingChannel = (IShadingChannel) channel;
            shadingChannel.setPrimaryShadingLevel(level.getPrimaryShadingLevel());
            shadingChannel.setSecondaryShadingLevel(level.getSecondaryShadingLevel());
        } else {
            device = null;
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetSecondaryShadingLevel level;
    final DeviceSettingsService service;

    SecondaryShadingLevelTask(DeviceSettingsService service, ResponseCallback callback, SetSecondaryShadingLevel level) {
        // The qualified super call binds service as the outer instance of the inherited inner
        // listener.
        service.super(callback);
        this.service = service;
        this.level = level;
    }
}
