/*
 * Sets a requested acceleration sensor trigger angle on one channel of a device in the given
 * container and then reports that device to the service. edit finds the device by the request's id
 * and the channel by its index, and changes the angle only when the channel implements the trigger
 * angle feature. afterEdit sends the stored device to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorTriggerAngle;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class AccelerationSensorTriggerAngleSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetAccelerationSensorTriggerAngle angle;
    private Device lastDevice;

    AccelerationSensorTriggerAngleSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetAccelerationSensorTriggerAngle angle) {
        // The service is also the enclosing instance for the inner class
        // BaseRestApi.CachedResponseListener, which receives the callback.
        service.super(callback);

        this.service = service;
        this.angle = angle;
    }

    @Override
    public void edit(final Container editSandbox) {
        // This is overwritten on every call, so afterEdit sees the device from the latest edit.
        // It is null when the id was unknown.
        lastDevice = editSandbox.getDevices().get(angle.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                angle.getChannelIndex());

            // A null channel or one without the feature leaves the device untouched, but afterEdit
            // still reports it.
            if (channel instanceof IFeatureAccelerationSensorTriggerAngle) {
                ((IFeatureAccelerationSensorTriggerAngle) channel).setAccelerationSensorTriggerAngle(angle
                        .getAccelerationSensorTriggerAngle());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
