/*
 * Turns end position auto detection on or off for one device channel in the cached model, then
 * signals the device change. edit looks up the device by id and the channel by index, and writes
 * the flag only when the channel implements the end position auto detection feature. afterEdit
 * depends on the device that edit stored, so edit must come first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureEndpositionAutoDetection;
import de.eq3.pscc.android.api.dto.device.configuration.SetEndpositionAutoDetectionEnabled;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetEndpositionAutoDetectionTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Stays null when no device with the requested id exists.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetEndpositionAutoDetectionEnabled enabled;

    /**
     * Instantiates a new end position auto detection task.
     *
     * @param cb      the callback
     * @param enabled enabled
     */
    SetEndpositionAutoDetectionTask(DeviceSettingsService service, ResponseCallback cb, SetEndpositionAutoDetectionEnabled enabled) {
        // service acts as the enclosing BaseRestApi instance of the inner listener superclass.
        service.super(cb);
        this.service = service;
        this.enabled = enabled;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(enabled.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(enabled.getChannelIndex());
            // A null channel or one without the feature leaves the flag unwritten, though the
            // device is still reported afterwards.
            if (channel instanceof IFeatureEndpositionAutoDetection) {
                ((IFeatureEndpositionAutoDetection) channel).setEndpositionAutoDetectionEnabled(enabled.isEndpositionAutoDetectionEnabled());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Forwards the device from edit, which may be null, to the service.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
