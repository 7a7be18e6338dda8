/*
 * Applies a requested acceleration sensor event filter period to the cached device model, then
 * reports that device as changed. edit finds the device by id in the container, picks a channel by
 * index and writes the period only when that channel implements the matching feature interface.
 * afterEdit hands the device kept from edit to the service's change notification, so edit has to
 * run first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.api.dto.device.configuration.SetAccelerationSensorEventFilterPeriod;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetAccelerationSensorEventFilterPeriodTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Written by edit and read by afterEdit; it stays null when the device id is not in the
     * container.
     */
    private Device device;
    final DeviceSettingsService service;
    final SetAccelerationSensorEventFilterPeriod period;

    /**
     * Instantiates a new acceleration sensor event filter period task.
     *
     * @param cb     the callback
     * @param period the period
     */
    SetAccelerationSensorEventFilterPeriodTask(DeviceSettingsService service, ResponseCallback cb, SetAccelerationSensorEventFilterPeriod period) {
        // This qualified superclass constructor call makes service the enclosing BaseRestApi
        // instance of the inner listener class.
        service.super(cb);
        this.service = service;
        this.period = period;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(period.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(period.getChannelIndex());
            // A null channel fails instanceof, so nothing is written, but the device is still
            // reported in afterEdit.
            if (channel instanceof IFeatureAccelerationSensorEventFilterPeriod) {
                ((IFeatureAccelerationSensorEventFilterPeriod) channel).setAccelerationSensorEventFilterPeriod(period.getAccelerationSensorEventFilterPeriod());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // device is null here if the id was unknown or if edit has not run yet.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
