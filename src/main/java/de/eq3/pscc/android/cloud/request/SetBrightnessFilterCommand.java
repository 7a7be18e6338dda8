/*
 * This cache listener handles a SetBrightnessFilter request. Edit looks up the device and channel,
 * writes the number of brightness measurements when the channel supports IFeatureBrightnessFilter,
 * and keeps both objects in fields. AfterEdit passes them to service.notifyChannelChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBrightnessFilter;
import de.eq3.pscc.android.api.dto.device.configuration.SetBrightnessFilter;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetBrightnessFilterCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService         service;
    final SetBrightnessFilter           command;
    private Device                      device  = null;
    private FunctionalChannel           channel = null;

    SetBrightnessFilterCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetBrightnessFilter setBrightnessFilter) {
        service.super(responseCallback);
        this.service = service;
        this.command = setBrightnessFilter;
    }

    @Override
    public void edit(Container container) {
        // Stored right away. If the device is missing, channel also keeps its initial null.
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            this.channel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (channel instanceof IFeatureBrightnessFilter) {
                ((IFeatureBrightnessFilter) channel).setNumberOfBrightnessMeasurements(command.getNumberOfBrightnessMeasurements());
            } else {
                // Reset so afterEdit never names a channel that was not updated. An unknown index
                // already yields null here.
                channel = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // notifyChannelChanged needs both values. A found device whose channel lacks the filter
        // feature therefore sends no device, group or home event.
        service.notifyChannelChanged(eventDispatcher, device, channel);
    }

}
