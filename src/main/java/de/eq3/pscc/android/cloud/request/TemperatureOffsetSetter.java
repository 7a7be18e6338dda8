/*
 * Writes a requested temperature offset into one device channel in the given container and then
 * reports the device to the service. edit finds the device by id and the channel by index, sets
 * the offset when the channel supports the temperature offset feature and otherwise clears the
 * stored device. afterEdit passes whatever edit stored to notifyDeviceChanged, and that value is
 * null unless the offset was set.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureTemperatureOffset;
import de.eq3.pscc.android.api.dto.device.configuration.SetTemperatureOffset;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class TemperatureOffsetSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetTemperatureOffset offset;
    /**
     * This field is not private, so other classes in the package can read it; edit writes it and
     * afterEdit reads it.
     */
    Device lastDevice;

    TemperatureOffsetSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetTemperatureOffset offset) {
        service.super(callback);

        this.service = service;
        this.offset = offset;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(offset.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                offset.getChannelIndex());

            if (channel instanceof IFeatureTemperatureOffset) {
                ((IFeatureTemperatureOffset) channel).setTemperatureOffset(offset.getTemperatureOffset());
            } else {
                // Clearing the device makes afterEdit pass null rather than report a device whose
                // channel was not touched.
                lastDevice = null;
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
