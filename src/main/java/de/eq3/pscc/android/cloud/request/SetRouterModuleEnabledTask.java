/*
 * Sets the router module enabled flag on one cached device channel and then reports the device as
 * changed. edit leaves the device it found in a field for afterEdit, which passes it to the
 * service's device notification, so the two are called in that order.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureRouter;
import de.eq3.pscc.android.api.dto.device.configuration.SetRouterModuleEnabled;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetRouterModuleEnabledTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetRouterModuleEnabled enabled;
    private Device device;

    SetRouterModuleEnabledTask(DeviceSettingsService service, ResponseCallback handler, SetRouterModuleEnabled enabled) {
        // Qualified superclass call: service becomes the enclosing instance of the inner listener
        // superclass.
        service.super(handler);
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void edit(Container cache) {
        // Null for an unknown id, in which case afterEdit receives null.
        device = cache.getDevices().get(enabled.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(enabled.getChannelIndex());
            // A missing channel or one without the router feature is skipped, but the device is
            // still reported.
            if (channel instanceof IFeatureRouter) {
                ((IFeatureRouter) channel).setRouterModuleEnabled(enabled.isRouterModuleEnabled());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
