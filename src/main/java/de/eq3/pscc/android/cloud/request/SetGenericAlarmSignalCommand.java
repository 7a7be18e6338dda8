/*
 * This cache listener handles a SetGenericAlarmSignal request. Edit writes the alarm signal into
 * the channel when it supports IFeatureGenericAlarmSignal, keeping device and channel in fields.
 * AfterEdit passes both to service.notifyChannelChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGenericAlarmSignal;
import de.eq3.pscc.android.api.dto.device.configuration.SetGenericAlarmSignal;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetGenericAlarmSignalCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetGenericAlarmSignal command;
    private Device              device  = null;
    private FunctionalChannel   channel = null;

    SetGenericAlarmSignalCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetGenericAlarmSignal setGenericAlarmSignal) {
        service.super(responseCallback);
        this.service = service;
        this.command = setGenericAlarmSignal;
    }

    @Override
    public void edit(Container container) {
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            // Holds the raw lookup result first. A missing index gives null here and then goes
            // through the else branch.
            channel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (channel instanceof IFeatureGenericAlarmSignal) {
                ((IFeatureGenericAlarmSignal) channel).setGenericAlarmSignal(command.getGenericAlarmSignal());
            } else {
                // device keeps its value, so afterEdit receives a found device together with a
                // null channel.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // notifyChannelChanged skips everything when channel is null, so a found device with an
        // unsupported channel raises no device, group or home event.
        service.notifyChannelChanged(eventDispatcher, device, channel);
    }

}
