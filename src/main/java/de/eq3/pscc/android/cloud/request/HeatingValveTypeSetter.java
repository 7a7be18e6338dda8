/*
 * Sets a requested heating valve type on one channel of a device in the given container and then
 * reports that device to the service. edit looks up the device by id and the channel by index, and
 * writes the type only when the channel supports the heating valve type feature. afterEdit sends
 * the device stored by edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureHeatingValveType;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingValveType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class HeatingValveTypeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetHeatingValveType type;
    /**
     * Passed from edit to afterEdit; it is null when the id matched no device.
     */
    private Device lastDevice;

    HeatingValveTypeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetHeatingValveType type) {
        // BaseRestApi.CachedResponseListener is an inner class, and the service serves as its
        // enclosing instance.
        service.super(callback);

        this.service = service;
        this.type = type;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(type.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                type.getChannelIndex());

            // Other channel types are skipped, but the device is still reported.
            if (channel instanceof IFeatureHeatingValveType) {
                ((IFeatureHeatingValveType) channel).setHeatingValveType(type.getHeatingValveType());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
