/*
 * This cache listener handles a SetChangeOverDelay request. Edit writes the delay into the channel
 * when it supports IFeatureChangeOverDelay. AfterEdit reports the whole device through
 * service.notifyDeviceChanged, which sends device, group and home events.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureChangeOverDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetChangeOverDelay;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetChangeOverDelayCommand extends BaseRestApi.CachedResponseListener<Void> {

    /**
     * The only state edit hands to afterEdit. It ends up non-null only when the delay was actually
     * written.
     */
    private Device              device;

    final DeviceSettingsService service;
    final SetChangeOverDelay    command;

    SetChangeOverDelayCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetChangeOverDelay setChangeOverDelay) {
        service.super(responseCallback);
        this.service = service;
        this.command = setChangeOverDelay;
    }

    @Override
    public void edit(Container container) {
        // Assigned before the channel check so the later else branch can clear it on a mismatch.
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            IFunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (functionalChannel instanceof IFeatureChangeOverDelay) {
                ((IFeatureChangeOverDelay) functionalChannel).setChangeOverDelay(command.getChangeOverDelay());
            } else {
                // An unknown index also ends here, because null fails instanceof. Every failed
                // step leaves device null for afterEdit.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Reports group ids for the whole device, not for the one channel.
        service.notifyDeviceChanged(eventDispatcher, device);
    }

}
