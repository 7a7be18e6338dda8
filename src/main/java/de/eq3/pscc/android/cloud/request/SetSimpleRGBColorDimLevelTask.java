/*
 * Writes a dim level and a simple RGB colour state into one cached device channel and then reports
 * the device as changed. edit keeps the found device in a field for afterEdit, which passes it to
 * the service's device notification. The colour feature check decides whether that field stays
 * set.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState;
import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureDimmerState;
import de.eq3.pscc.android.api.dto.device.control.SetSimpleRGBColorDimLevel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetSimpleRGBColorDimLevelTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetSimpleRGBColorDimLevel level;
    Device device = null;

    SetSimpleRGBColorDimLevelTask(final DeviceSettingsService service, final ResponseCallback handler, final SetSimpleRGBColorDimLevel level) {
        service.super(handler);
        this.service = service;
        this.level = level;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(level.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(level.getChannelIndex());
            // The two feature checks are separate, so the dim level write does not depend on the
            // channel having colour state.
            if (channel instanceof IFeatureDimmerState) {
                ((IFeatureDimmerState) channel).setDimLevel(level.getDimLevel());
            }
            if (channel instanceof IFeatureSimpleRGBColorState) {
                ((IFeatureSimpleRGBColorState) channel).setSimpleRGBColorState(level.getSimpleRGBColorState());
            } else {
                // A channel without colour state clears the device, so afterEdit gets null even
                // if the dim level was written above.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Null here covers an unknown id and any channel without colour state.
        service.notifyDeviceChanged(dispatcher, device);
    }
}
