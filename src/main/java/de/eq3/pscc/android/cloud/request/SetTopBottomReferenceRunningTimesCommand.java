/*
 * This cache listener handles a SetTopBottomReferenceRunningTimes request. Edit writes both
 * running times, top to bottom and bottom to top, into the channel when it supports
 * IFeatureReferenceRunningTimes. AfterEdit reports the device through service.notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureReferenceRunningTimes;
import de.eq3.pscc.android.api.dto.device.configuration.SetTopBottomReferenceRunningTimes;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetTopBottomReferenceRunningTimesCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService               service;
    final SetTopBottomReferenceRunningTimes   command;
    private Device                            device  = null;

    SetTopBottomReferenceRunningTimesCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetTopBottomReferenceRunningTimes setTopBottomReferenceRunningTimes) {
        service.super(responseCallback);
        this.service = service;
        this.command = setTopBottomReferenceRunningTimes;
    }

    @Override
    public void edit(Container container) {
        // Kept whatever the channel lookup returns, so a found device is reported even when its
        // channel does not qualify.
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            // Both times come from the same request and are written to the same channel, top to
            // bottom first.
            if (functionalChannel instanceof IFeatureReferenceRunningTimes) {
                ((IFeatureReferenceRunningTimes) functionalChannel).setTopToBottomReferenceTime(command.getTopToBottomReferenceRunningTime());
                ((IFeatureReferenceRunningTimes) functionalChannel).setBottomToTopReferenceTime(command.getBottomToTopReferenceRunningTime());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Sends device, group and home events whenever the device id matched a cached device.
        service.notifyDeviceChanged(eventDispatcher, device);
    }

}
