/*
 * This cache listener handles a SetEventDelay request. Edit stores the event delay on the channel
 * when it supports IFeatureEventDelay. AfterEdit reports the device through
 * service.notifyDeviceChanged only if that write happened.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEventDelay;
import de.eq3.pscc.android.api.dto.device.configuration.SetEventDelay;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetEventDelayCommand extends BaseRestApi.CachedResponseListener<Void> {

    /**
     * Set by edit and read by afterEdit. It stays null when the device is unknown or the channel
     * does not qualify.
     */
    private Device              device;

    final DeviceSettingsService service;
    final SetEventDelay         command;

    SetEventDelayCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetEventDelay setEventDelay) {
        service.super(responseCallback);
        this.service = service;
        this.command = setEventDelay;
    }

    @Override
    public void edit(Container container) {
        // Stored before the channel check so that the else branch below can clear it.
        this.device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            IFunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (functionalChannel instanceof IFeatureEventDelay) {
                ((IFeatureEventDelay) functionalChannel).setEventDelay(command.getEventDelay());
            } else {
                // A null channel is not an instance of IFeatureEventDelay. An unknown index
                // therefore also lands here, and afterEdit passes null instead of an unchanged
                // device.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // A null device makes notifyDeviceChanged send nothing, so an unsupported or missing
        // channel produces no event.
        service.notifyDeviceChanged(eventDispatcher, device);
    }

}
