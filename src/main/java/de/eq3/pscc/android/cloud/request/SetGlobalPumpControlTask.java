/*
 * Sets the global pump control flag on one cached device channel and then reports the device as
 * changed. edit stores the looked-up device in a field, and afterEdit passes that field to the
 * service's device notification, so afterEdit relies on edit running first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureGlobalPumpControl;
import de.eq3.pscc.android.api.dto.device.configuration.SetGlobalPumpControl;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetGlobalPumpControlTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetGlobalPumpControl control;
    private Device device;

    SetGlobalPumpControlTask(final DeviceSettingsService service, final ResponseCallback handler, final SetGlobalPumpControl control) {
        // Binds service as the enclosing instance of the inner listener superclass.
        service.super(handler);
        this.service = service;
        this.control = control;
    }

    @Override
    public void edit(Container cache) {
        // Null for an unknown id; afterEdit then receives null.
        device = cache.getDevices().get(control.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(control.getChannelIndex());
            // A null channel or one without this feature is skipped, yet the device stays set and
            // is still reported by afterEdit.
            if (channel instanceof IFeatureGlobalPumpControl) {
                ((IFeatureGlobalPumpControl) channel).setGlobalPumpControl(control.isGlobalPumpControl());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
