package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureInAppWaterAlarmTrigger;
import de.eq3.pscc.android.api.dto.device.configuration.SetInAppWaterAlarmTrigger;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetInAppWaterAlarmTriggerCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService       service;
    final SetInAppWaterAlarmTrigger   command;
    private Device                    device  = null;
    private FunctionalChannel         channel = null;

    SetInAppWaterAlarmTriggerCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetInAppWaterAlarmTrigger setInAppWaterAlarmTrigger) {
        service.super(responseCallback);
        this.service = service;
        this.command = setInAppWaterAlarmTrigger;
    }

    @Override
    public void edit(Container container) {
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            // Stored before the type check and cleared below when the channel does not qualify.
            // afterEdit therefore gets a channel only if the trigger was written.
            this.channel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (channel instanceof IFeatureInAppWaterAlarmTrigger) {
                ((IFeatureInAppWaterAlarmTrigger) channel).setInAppWaterAlarmTrigger(command.getInAppWaterAlarmTrigger());
            } else {
                // device keeps its value, so afterEdit receives a found device together with a
                // null channel.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        service.notifyChannelChanged(eventDispatcher, device, channel);
    }

}
