/*
 * Writes a requested wind value type to one channel of a cached device, then reports the device as
 * changed. edit resolves the device by id and the channel by index. afterEdit hands the device
 * that edit stored to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureWindValueType;
import de.eq3.pscc.android.api.dto.device.configuration.SetWindValueType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class WindValueTypeTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // This is null when the id is unknown, and that null reaches afterEdit.
        device = container.getDevices().get(type.getDeviceId());

        if (device != null) {
            final FunctionalChannel channel = device.getFunctionalChannels().get(type.getChannelIndex());

            // A channel without the wind value type feature is left unchanged, yet device keeps
            // the found device, so afterEdit still reports it.
            if (channel instanceof IFeatureWindValueType) {
                ((IFeatureWindValueType) channel).setWindValueType(type.getWindValueType());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Depends on edit having run first on this instance; until then, device is null.
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetWindValueType type;
    final DeviceSettingsService service;

    WindValueTypeTask(DeviceSettingsService service, ResponseCallback callback, SetWindValueType type) {
        // Binds service as the enclosing instance of the inner CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.type = type;
    }
}
