/*
 * Applies a requested acceleration sensor mode to the matching device channel in a container and
 * then reports that device as changed through the service. The constructor keeps the service and
 * the request. edit looks the device up by id, picks the channel by index and sets the mode only
 * when the channel has the mode feature. afterEdit passes the device remembered by edit to
 * notifyDeviceChanged, so edit has to run before afterEdit.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorMode;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class AccelerationSensorModeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetAccelerationSensorMode mode;
    /**
     * Written by edit and read by afterEdit; it is null when the id matched no device or when edit
     * has not run.
     */
    private Device lastDevice;

    AccelerationSensorModeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetAccelerationSensorMode mode) {
        // CachedResponseListener is a non-static inner class of BaseRestApi, so the service
        // supplies its enclosing instance.
        service.super(callback);

        this.service = service;
        this.mode = mode;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(mode.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                mode.getChannelIndex());

            if (channel instanceof IFeatureAccelerationSensorMode) {
                ((IFeatureAccelerationSensorMode) channel).setAccelerationSensorMode(mode
                        .getAccelerationSensorMode());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
