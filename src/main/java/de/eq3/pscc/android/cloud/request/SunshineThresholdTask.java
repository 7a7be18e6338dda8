/*
 * Writes a requested sunshine illumination threshold to one channel of a cached device, then
 * reports the device as changed. edit resolves the device by id and the channel by index.
 * afterEdit hands the device that edit stored to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureIlluminationThresholdSunshine;
import de.eq3.pscc.android.api.dto.device.configuration.SetIlluminationThresholdSunshine;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SunshineThresholdTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // This is null for an unknown id, and afterEdit then receives null.
        device = container.getDevices().get(sunshine.getDeviceId());

        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(sunshine.getChannelIndex());

            // A channel without the sunshine threshold feature gets no write, but device stays
            // set, so afterEdit still reports the device.
            if (channel instanceof IFeatureIlluminationThresholdSunshine) {
                ((IFeatureIlluminationThresholdSunshine) channel).setIlluminationThresholdSunshine(sunshine.getIlluminationThresholdSunshine());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Reads only what edit stored, so calling this before edit reports null.
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetIlluminationThresholdSunshine sunshine;
    final DeviceSettingsService service;

    SunshineThresholdTask(DeviceSettingsService service, ResponseCallback callback, SetIlluminationThresholdSunshine sunshine) {
        // Makes service the enclosing instance of the inner CachedResponseListener superclass.
        service.super(callback);
        this.service = service;
        this.sunshine = sunshine;
    }
}
