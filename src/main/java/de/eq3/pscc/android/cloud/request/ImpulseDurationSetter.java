/*
 * Applies a requested impulse duration to an impulse output channel of a device in the given
 * container and then reports the device through the service. edit returns early when the device id
 * is unknown, and sets the duration only when the channel at the index is an impulse output
 * channel. afterEdit skips the notification when edit found no device and otherwise passes the
 * device to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IImpulseOutputChannel;
import de.eq3.pscc.android.api.dto.device.configuration.SetImpulseDuration;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class ImpulseDurationSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetImpulseDuration duration;

    private Device lastDevice;

    ImpulseDurationSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetImpulseDuration duration) {
        service.super(callback);

        this.service = service;
        this.duration = duration;
    }

    @Override
    public void edit(final Container editSandbox) {
        final int channelIndex = duration.getChannelIndex();
        lastDevice = editSandbox.getDevices().get(duration.getDeviceId());
        if (null == lastDevice) {
            return;
        }
        final FunctionalChannel channel = lastDevice.getFunctionalChannels().get(
            channelIndex);

        if (channel instanceof IImpulseOutputChannel) {
            ((IImpulseOutputChannel) channel).setImpulseDuration(duration.getImpulseDuration());
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        // A missing device ends the call here, but a channel of another type still leads to a
        // notification.
        if (null == lastDevice) {
            return;
        }
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
