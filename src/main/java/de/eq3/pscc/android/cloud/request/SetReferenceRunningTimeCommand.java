/*
 * This cache listener handles a SetReferenceRunningTime request. Edit writes the request's
 * reference running time through setSlatsReferenceTime when the channel supports
 * IFeatureSlatsReferenceRunningTime. AfterEdit reports the device through
 * service.notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureSlatsReferenceRunningTime;
import de.eq3.pscc.android.api.dto.device.configuration.SetReferenceRunningTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetReferenceRunningTimeCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService           service;
    final SetReferenceRunningTime         command;
    private Device                        device = null;

    SetReferenceRunningTimeCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetReferenceRunningTime setReferenceRunningTime) {
        service.super(responseCallback);
        this.service = service;
        this.command = setReferenceRunningTime;
    }

    @Override
    public void edit(Container container) {
        // Kept whatever the channel lookup returns, so afterEdit reports the device even when
        // nothing was written. Unlike SetEventDelayCommand, it is not cleared on a type mismatch.
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            // A missing channel is null and fails instanceof. In that case nothing is written, but
            // device stays set.
            if (functionalChannel instanceof IFeatureSlatsReferenceRunningTime) {
                ((IFeatureSlatsReferenceRunningTime) functionalChannel).setSlatsReferenceTime(command.getReferenceRunningTime());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Fires whenever the device was found, even if no value was written. Group ids come from
        // the whole device.
        service.notifyDeviceChanged(eventDispatcher, device);
    }

}
