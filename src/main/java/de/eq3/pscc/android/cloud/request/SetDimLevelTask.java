/*
 * Writes a requested dim level into one cached dimmer channel and then reports the device as
 * changed. The device found by edit is kept in a field for afterEdit, which passes it to the
 * service's device notification. edit clears the field when no dimmer channel was written, so
 * afterEdit then passes null.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.pscc.android.api.dto.device.control.SetDimLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetDimLevelTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetDimLevel level;
    Device device = null;

    SetDimLevelTask(final DeviceSettingsService service, final ResponseCallback handler, final SetDimLevel level) {
        service.super(handler);
        this.service = service;
        this.level = level;
    }

    @Override
    public void edit(Container cache) {
        // An unknown id already yields null here, with the same effect as the cleared case below.
        device = cache.getDevices().get(level.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(level.getChannelIndex());
            // The level is copied as given; no range check happens here.
            if (channel instanceof IFeatureDimmerState) {
                ((IFeatureDimmerState) channel).setDimLevel(level.getDimLevel());
            } else {
                // A channel that is absent or not a dimmer clears the device, so afterEdit is
                // passed null.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
