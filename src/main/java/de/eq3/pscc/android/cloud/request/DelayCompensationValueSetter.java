/*
 * Stores a requested delay compensation value on one device channel in the given container and
 * then reports the device as changed via the service. edit finds the device by id and the channel
 * by index, and writes the value only when the channel implements the delay compensation feature.
 * afterEdit hands the device kept from edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureDelayCompensation;
import de.eq3.pscc.android.api.dto.device.configuration.SetDelayCompensationValue;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class DelayCompensationValueSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetDelayCompensationValue value;
    /**
     * Carries the device from edit to afterEdit; it stays null until edit finds the request's
     * device id.
     */
    private Device lastDevice;

    DelayCompensationValueSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetDelayCompensationValue value) {
        // The service supplies the enclosing instance that the inner class
        // BaseRestApi.CachedResponseListener needs.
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

            // Without the feature nothing is written, but the device is still reported afterwards.
            if (channel instanceof IFeatureDelayCompensation) {
                ((IFeatureDelayCompensation) channel).setDelayCompensationValue(value
                        .getDelayCompensationValue());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
