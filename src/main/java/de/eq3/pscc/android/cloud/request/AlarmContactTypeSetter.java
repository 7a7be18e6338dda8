/*
 * Changes the alarm contact type of one device channel inside the given container, then reports
 * the device as changed through the service. edit looks up the device by id and the channel by
 * index, and writes the type only when the channel supports the alarm contact type feature.
 * afterEdit forwards the device saved by edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAlarmContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetAlarmContactType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class AlarmContactTypeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetAlarmContactType type;
    /**
     * edit sets this and afterEdit reads it, so afterEdit depends on edit being called first; it
     * is null if the device id was unknown.
     */
    private Device lastDevice;

    AlarmContactTypeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetAlarmContactType type) {
        // The service is the enclosing instance the inner class BaseRestApi.CachedResponseListener
        // requires.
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

            // Failing this test changes nothing, yet afterEdit still notifies for the device.
            if (channel instanceof IFeatureAlarmContactType) {
                ((IFeatureAlarmContactType) channel).setAlarmContactType(type.getAlarmContactType());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
