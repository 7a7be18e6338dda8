/*
 * Applies an optical signal request to one cached device channel, updating the dim level, the
 * simple RGB colour and the signal behaviour, then reports the device as changed. The three
 * feature checks are independent, so a channel receives every part it supports and ignores the
 * rest. edit keeps the found device in a field that afterEdit passes to the service's device
 * notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.pscc.android.api.dto.device.control.SetOpticalSignal;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetOpticalSignalTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetOpticalSignal signal;
    Device device = null;

    SetOpticalSignalTask(final DeviceSettingsService service, final ResponseCallback handler, final SetOpticalSignal signal) {
        service.super(handler);
        this.service = service;
        this.signal = signal;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(signal.getDeviceId());
        // Unknown device id: nothing is edited and afterEdit receives null.
        if (device == null) {
            return;
        }
        final IFunctionalChannel channel = device.getFunctionalChannels().get(signal.getChannelIndex());

        // Example: a channel with the dimmer and colour features but no behaviour feature gets
        // only the first two writes; a null channel fails all three checks.
        if (channel instanceof IFeatureDimmerState) {
            ((IFeatureDimmerState) channel).setDimLevel(signal.getDimLevel());
        }

        if (channel instanceof IFeatureSimpleRGBColorState) {
            ((IFeatureSimpleRGBColorState) channel).setSimpleRGBColorState(signal.getSimpleRGBColorState());
        }

        if (channel instanceof IFeatureOpticalSignalBehaviourState) {
            ((IFeatureOpticalSignalBehaviourState) channel).setOpticalSignalBehaviour(signal.getOpticalSignalBehaviour());
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // The device is reported even when its channel supported none of the three features.
        service.notifyDeviceChanged(dispatcher, device);
    }
}
