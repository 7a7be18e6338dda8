/*
 * Sets a requested pump lead time on one channel of a device in the given container and then
 * reports the device as changed via the service. edit resolves the device by id and the channel by
 * index, and writes the time only when the channel implements the pump times feature. afterEdit
 * passes the device from edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpLeadTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class PumpLeadTimeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetPumpLeadTime time;
    /**
     * Carries the device from edit to afterEdit; it stays null when the id is unknown.
     */
    private Device lastDevice;

    PumpLeadTimeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetPumpLeadTime time) {
        // The service is the enclosing instance that the inner class
        // BaseRestApi.CachedResponseListener requires.
        service.super(callback);

        this.service = service;
        this.time = time;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(time.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                time.getChannelIndex());

            // Only the lead time changes; the follow-up time on the same feature is left
            // untouched.
            if (channel instanceof IFeaturePumpTimes) {
                ((IFeaturePumpTimes) channel).setPumpLeadTime(time.getPumpLeadTime());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
