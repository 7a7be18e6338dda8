/*
 * Applies a climate control display setting to one cached device channel and then reports the
 * device as changed. edit resolves the device and channel from the Container and writes the
 * display value only through the feature interface. The device field it leaves, or null when
 * nothing was written, is what afterEdit passes to the service's device notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplay;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplay;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetClimateControlDisplayTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetClimateControlDisplay display;
    /**
     * Written by edit and read by afterEdit, so edit must run first.
     */
    Device device;

    SetClimateControlDisplayTask(final DeviceSettingsService service, final ResponseCallback handler, final SetClimateControlDisplay display) {
        // Supplies service as the enclosing instance of the inner listener superclass.
        service.super(handler);
        this.service = service;
        this.display = display;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(display.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(display.getChannelIndex());
            if (channel instanceof IFeatureClimateControlDisplay) {
                ((IFeatureClimateControlDisplay) channel).setDisplay(display.getDisplay());
            } else {
                // A channel that is absent or has no climate control display clears the device, so
                // afterEdit gets null even though the device was found.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
