/*
 * Applies a requested acoustic alarm signal to one channel of a cached device, then reports that
 * channel as changed. edit looks up the device by id and the channel by index. It writes the
 * signal only when the channel has the acoustic alarm feature, and in that case it records both
 * device and channel. afterEdit hands the recorded pair to the service's channel notification, so
 * it reflects the change only when edit has run first on the same instance.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmSignal;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class AcousticAlarmSignalTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        Device target = container.getDevices().get(signal.getDeviceId());

        if (target != null) {
            FunctionalChannel channel = target.getFunctionalChannels().get(signal.getChannelIndex());

            // Also false for a missing channel. device and channel are assigned only on a match,
            // so otherwise afterEdit receives two nulls.
            if (channel instanceof IFeatureAcousticAlarmSignal) {
                ((IFeatureAcousticAlarmSignal) channel).setAcousticAlarmSignal(signal.getAcousticAlarmSignal());
                device = target;
                this.channel = channel;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // device and channel are assigned together in edit, so this call receives either both of
        // them or two nulls, never just one.
        service.notifyChannelChanged(dispatcher, device, channel);
    }

    final SetAcousticAlarmSignal signal;
    final DeviceSettingsService service;
    private Device device = null;
    private FunctionalChannel channel = null;

    AcousticAlarmSignalTask(DeviceSettingsService service, ResponseCallback callback, SetAcousticAlarmSignal signal) {
        // Makes service the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.signal = signal;
    }
}
