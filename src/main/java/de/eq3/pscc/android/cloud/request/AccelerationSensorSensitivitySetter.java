/*
 * Writes a requested acceleration sensor sensitivity into a device channel found in the given
 * container, then tells the service which device changed. edit resolves the device by id and the
 * channel by index, and sets the value only on channels that offer the sensitivity feature.
 * afterEdit hands the device that edit stored to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorSensitivity;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorSensitivity;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class AccelerationSensorSensitivitySetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetAccelerationSensorSensitivity sensitivity;
    /**
     * This is the state the two callbacks share: edit sets it and afterEdit reads it, so afterEdit
     * relies on edit having run first.
     */
    private Device lastDevice;

    AccelerationSensorSensitivitySetter(final DeviceSettingsService service,
            final ResponseCallback callback, final SetAccelerationSensorSensitivity sensitivity) {
        // The service doubles as the enclosing instance needed by the inner class
        // BaseRestApi.CachedResponseListener.
        service.super(callback);

        this.service = service;
        this.sensitivity = sensitivity;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(sensitivity.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                sensitivity.getChannelIndex());

            // Channels without this feature, and indexes with no channel, are skipped. lastDevice
            // is kept, so afterEdit still notifies.
            if (channel instanceof IFeatureAccelerationSensorSensitivity) {
                ((IFeatureAccelerationSensorSensitivity) channel)
                        .setAccelerationSensorSensitivity(sensitivity.getAccelerationSensorSensitivity());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        // When the id was not in the container, the device passed here is null.
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
