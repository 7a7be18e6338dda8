/*
 * Writes a requested emergency value into the cooling emergency value feature of one device
 * channel in the given container, then reports the device to the service. edit resolves the device
 * by id and the channel by index, and clears the stored device when the channel lacks the feature.
 * As a result, afterEdit hands notifyDeviceChanged a non-null device only when the value was
 * actually set.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureCoolingEmergencyValue;
import de.eq3.pscc.android.api.dto.device.configuration.SetHeatingCoolingEmergencyValue;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class HeatingCoolingEmergencyValueSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetHeatingCoolingEmergencyValue value;
    /**
     * Holds the device between edit and afterEdit, so edit must run first.
     */
    private Device lastDevice;

    HeatingCoolingEmergencyValueSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetHeatingCoolingEmergencyValue value) {
        // The service supplies the enclosing instance for the inner listener superclass.
        service.super(callback);

        this.service = service;
        this.value = value;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(value.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                value.getChannelIndex());

            if (channel instanceof IFeatureCoolingEmergencyValue) {
                ((IFeatureCoolingEmergencyValue) channel).setCoolingEmergencyValue(value.getEmergencyValue());
            } else {
                // A channel without the feature, or no channel, clears the device, so afterEdit
                // passes null instead of an unchanged device.
                lastDevice = null;
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
