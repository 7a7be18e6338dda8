/*
 * Writes a requested minimum floor heating valve position into one device channel in the given
 * container and then reports the device as changed through the service. edit finds the device by
 * id and the channel by index, and sets the position only when the channel has the minimum floor
 * heating valve position feature. afterEdit forwards the device remembered by edit to
 * notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.api.dto.device.configuration.SetMinimumFloorHeatingValvePosition;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class MinimumFloorHeatingValvePositionSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetMinimumFloorHeatingValvePosition position;
    /**
     * edit writes this and afterEdit reads it; it is null when the id was not found.
     */
    private Device lastDevice;

    MinimumFloorHeatingValvePositionSetter(final DeviceSettingsService service,
            final ResponseCallback callback, final SetMinimumFloorHeatingValvePosition position) {
        // The service is the enclosing instance for the inner listener superclass.
        service.super(callback);

        this.service = service;
        this.position = position;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(position.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                position.getChannelIndex());

            if (channel instanceof IFeatureMinimumFloorHeatingValvePosition) {
                ((IFeatureMinimumFloorHeatingValvePosition) channel)
                        .setMinimumFloorHeatingValvePosition(position.getMinimumFloorHeatingValvePosition());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
