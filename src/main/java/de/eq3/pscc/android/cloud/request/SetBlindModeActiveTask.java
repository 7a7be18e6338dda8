/*
 * Sets the blind mode flag on one cached device channel and then reports that channel as changed.
 * edit keeps both the found device and the channel in fields. afterEdit hands them to the
 * service's channel notification, so it reads whatever edit left, null fields included.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBlindMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetBlindModeActive;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetBlindModeActiveTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetBlindModeActive active;
    private Device device;
    private FunctionalChannel channel;

    SetBlindModeActiveTask(final DeviceSettingsService service, final ResponseCallback handler, final SetBlindModeActive active) {
        service.super(handler);
        this.service = service;
        this.active = active;
    }

    @Override
    public void edit(Container cache) {
        // Unknown id: edit returns with device null and the channel field untouched at its initial
        // null.
        device = cache.getDevices().get(active.getDeviceId());
        if (device == null) {
            return;
        }
        channel = device.getFunctionalChannels().get(active.getChannelIndex());
        // An absent channel ends here, leaving the found device and a null channel for
        // afterEdit.
        if (channel == null) {
            return;
        }
        // A channel without blind mode is not cleared, so afterEdit reports it although nothing
        // changed.
        if (channel instanceof IFeatureBlindMode) {
            ((IFeatureBlindMode) channel).setBlindModeActive(active.isBlindModeActive());
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Possible inputs here: both null, a device with a null channel, or both set.
        service.notifyChannelChanged(dispatcher, device, channel);
    }
}
