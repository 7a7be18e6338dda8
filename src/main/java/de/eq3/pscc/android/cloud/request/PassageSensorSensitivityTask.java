/*
 * Writes a requested passage sensor sensitivity to one channel of a cached device, then reports
 * the device as changed. edit resolves the device by id and the channel by index. afterEdit hands
 * the device that edit stored to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeaturePassageSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetPassageSensorSensitivity;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class PassageSensorSensitivityTask extends BaseRestApi.CachedResponseListener<Void> {
    @Override
    public void edit(Container container) {
        // This is null for an unknown id, and afterEdit then receives null.
        device = container.getDevices().get(sensitivity.getDeviceId());

        if (device != null) {
            final FunctionalChannel channel = device.getFunctionalChannels().get(sensitivity.getChannelIndex());

            // When the channel lacks this feature, nothing is written, but device keeps the found
            // device, so afterEdit still reports it.
            if (channel instanceof IFeaturePassageSensorSensitivity) {
                ((IFeaturePassageSensorSensitivity) channel).setPassageSensorSensitivity(sensitivity.getPassageSensorSensitivity());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        // Depends on edit having run first; before that, device is still null.
        service.notifyDeviceChanged(dispatcher, device);
    }

    private Device device;
    final SetPassageSensorSensitivity sensitivity;
    final DeviceSettingsService service;

    PassageSensorSensitivityTask(DeviceSettingsService service, ResponseCallback callback, SetPassageSensorSensitivity sensitivity) {
        // Qualified super call: service becomes the enclosing instance of the inner
        // CachedResponseListener.
        service.super(callback);
        this.service = service;
        this.sensitivity = sensitivity;
    }
}
