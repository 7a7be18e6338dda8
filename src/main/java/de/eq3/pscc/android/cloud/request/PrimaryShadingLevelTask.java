/*
 * Sets the primary shading level of one channel on a cached device from the request, then reports
 * the device as changed. edit resolves the device by id and the channel by index. afterEdit passes
 * the device left by edit to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.channels.IShadingChannel;
import de.eq3.pscc.android.api.dto.device.control.SetPrimaryShadingLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class PrimaryShadingLevelTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        device = container.getDevices().get(level.getDeviceId());
        // This early return leaves device null, and afterEdit forwards that null.
        if (device == null) {
            return;
        }

        final IFunctionalChannel channel = device.getFunctionalChannels().get(level.getChannelIndex());

        // Only the primary level is written; the channel's secondary level keeps its value.
        if (channel instanceof IShadingChannel) {
            ((IShadingChannel) channel).setPrimaryShadingLevel(level.getPrimaryShadingLevel());
        } else {
            // Cleared so that afterEdit reports no device when the channel is not a shading
            // channel.
            device = null;
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetPrimaryShadingLevel level;
    final DeviceSettingsService service;

    PrimaryShadingLevelTask(DeviceSettingsService service, ResponseCallback callback, SetPrimaryShadingLevel level) {
        // The qualified super call binds service as the outer instance to which the inherited
        // listener belongs.
        service.super(callback);
        this.service = service;
        this.level = level;
    }
}
