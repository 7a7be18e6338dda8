package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionBufferActive;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionBufferActive;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * Sets the motion buffer flag on the cached channel and reports only that channel, not the whole
 * device.
 */
class SetMotionBufferActiveTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetMotionBufferActive active;
    private Device device = null;
    private FunctionalChannel channel;

    SetMotionBufferActiveTask(final DeviceSettingsService service, final ResponseCallback handler, final SetMotionBufferActive active) {
        service.super(handler);
        this.service = service;
        this.active = active;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(active.getDeviceId());
        if (device != null) {
            // Stored in a field because afterEdit needs the channel as well as the device.
            channel = device.getFunctionalChannels().get(active.getChannelIndex());
            if (channel instanceof IFeatureMotionBufferActive) {
                ((IFeatureMotionBufferActive) channel).setMotionBufferActive(active.isMotionBufferActive());
            } else {
                // A missing channel, or one without the feature, is cleared, so afterEdit gets
                // the found device with a null channel.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyChannelChanged(dispatcher, device, channel);
    }
}
