/*
 * Zeroes both passage counters of one device channel in the cached Container and then reports the
 * device as changed. edit looks up the device and channel and writes the counters, keeping the
 * device in a field. afterEdit hands that field to the service's device notification, so it relies
 * on edit having run first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeaturePassageCounter;
import de.eq3.pscc.android.api.dto.device.control.ResetPassageCounter;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class ResetPassageCounterTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final ResetPassageCounter counter;
    Device device;

    ResetPassageCounterTask(final DeviceSettingsService service, final ResponseCallback handler, final ResetPassageCounter counter) {
        // Qualified superclass constructor call: the inner listener superclass gets service as its
        // enclosing instance, together with the response handler.
        service.super(handler);
        this.service = service;
        this.counter = counter;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(counter.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(counter.getChannelIndex());
            if (channel instanceof IFeaturePassageCounter) {
                final IFeaturePassageCounter c = (IFeaturePassageCounter) channel;
                // Both sides are reset together, so the cached channel reads zero on the left and
                // zero on the right afterwards.
                c.setLeftCounter(0);
                c.setRightCounter(0);
            } else {
                // A missing channel, or one without a passage counter, clears the device, so
                // afterEdit is passed null even though the device exists.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
