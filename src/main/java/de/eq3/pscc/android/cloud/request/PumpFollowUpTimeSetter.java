/*
 * Sets a requested pump follow-up time on one device channel in the given container, then reports
 * that device to the service. edit looks up the device by id and the channel by index, and writes
 * the time only when the channel implements the pump times feature. afterEdit hands the device
 * kept by edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.features.configuration.IFeaturePumpTimes;
import de.eq3.pscc.android.api.dto.device.configuration.SetPumpFollowUpTime;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class PumpFollowUpTimeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetPumpFollowUpTime time;
    /**
     * Handed from edit to afterEdit; it is null if no device had the id.
     */
    private Device lastDevice;

    PumpFollowUpTimeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetPumpFollowUpTime time) {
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

            // IFeaturePumpTimes also exposes setPumpLeadTime, which PumpLeadTimeSetter uses.
            if (channel instanceof IFeaturePumpTimes) {
                ((IFeaturePumpTimes) channel).setPumpFollowUpTime(time.getPumpFollowUpTime());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
