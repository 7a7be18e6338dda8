package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureClimateControlDisplayBasic;
import de.eq3.pscc.android.api.dto.device.configuration.SetClimateControlDisplayBasic;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

/**
 * The Class SetClimateControlDisplayBasicTask.
 */
class SetClimateControlDisplayBasicTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetClimateControlDisplayBasic basic;

    /**
     * Package-private here, unlike the private field in the sibling tasks. It is cleared in edit
     * when the channel lacks the feature.
     */
    Device device;

    /**
     * Instantiates a new climate control display task.
     *
     * @param cb    the callback
     * @param basic the basic
     */
    SetClimateControlDisplayBasicTask(DeviceSettingsService service, ResponseCallback cb, SetClimateControlDisplayBasic basic) {
        // A qualified super call binds service as the enclosing instance.
        service.super(cb);
        this.service = service;
        this.basic = basic;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(basic.getDeviceId());
        if (device != null) {
            IFunctionalChannel channel = device.getFunctionalChannels().get(basic.getChannelIndex());
            if (channel instanceof IFeatureClimateControlDisplayBasic) {
                ((IFeatureClimateControlDisplayBasic) channel).setDisplay(basic.getDisplay());
            } else {
                // Clearing the device makes afterEdit pass null when no display was set, whereas most
                // sibling tasks still report the device.
                device = null;
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Receives null for both an unknown device and an unsupported channel.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
