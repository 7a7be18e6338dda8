/*
 * Sets the on state of one cached switch channel and then reports the device as changed. edit
 * looks up the device and channel in the Container and writes the flag through the switch feature.
 * It keeps the device in a field that afterEdit passes to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureSwitchState;
import de.eq3.pscc.android.api.dto.device.control.SetSwitchState;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetSwitchStateTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetSwitchState state;
    Device device = null;

    SetSwitchStateTask(final DeviceSettingsService service, final ResponseCallback handler, final SetSwitchState state) {
        service.super(handler);
        this.service = service;
        this.state = state;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(state.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(state.getChannelIndex());
            // A channel without the switch feature, or a null one, is left alone while the device
            // stays set and is still reported.
            if (channel instanceof IFeatureSwitchState) {
                ((IFeatureSwitchState) channel).setOn(state.isOn());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
