/*
 * Writes a motion detection send interval into one cached device channel and then reports that
 * channel as changed. edit stores both the device and the channel in fields, clearing the channel
 * when nothing was written. afterEdit passes the pair to the service's channel notification, so it
 * must follow edit.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMotionDetectionSendInterval;
import de.eq3.pscc.android.api.dto.device.configuration.SetMotionDetectionSendInterval;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetMotionDetectionSendIntervalTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetMotionDetectionSendInterval interval;
    /**
     * Stays null for an unknown id; the channel is then not touched and keeps its initial null.
     */
    private Device device = null;
    private FunctionalChannel channel;

    SetMotionDetectionSendIntervalTask(final DeviceSettingsService service, final ResponseCallback handler, final SetMotionDetectionSendInterval interval) {
        service.super(handler);
        this.service = service;
        this.interval = interval;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(interval.getDeviceId());
        if (device != null) {
            channel = device.getFunctionalChannels().get(interval.getChannelIndex());
            if (channel instanceof IFeatureMotionDetectionSendInterval) {
                ((IFeatureMotionDetectionSendInterval) channel).setMotionDetectionSendInterval(interval.getMotionDetectionSendInterval());
            } else {
                // Also reached when the channel is missing, since instanceof is false for null;
                // afterEdit then gets the found device with a null channel.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Receives a device with its written channel, a device with a null channel, or two nulls.
        service.notifyChannelChanged(dispatcher, device, channel);
    }
}
