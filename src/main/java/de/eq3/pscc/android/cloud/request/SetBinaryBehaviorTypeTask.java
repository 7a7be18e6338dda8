/*
 * Writes a requested binary behavior type into one cached device channel and then reports the
 * whole device as changed. edit stores the device it finds in a field that afterEdit passes to the
 * service's device notification, so the two run as a pair, edit first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureBinaryBehaviorType;
import de.eq3.pscc.android.api.dto.device.configuration.SetBinaryBehaviorType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetBinaryBehaviorTypeTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final SetBinaryBehaviorType type;
    private Device device;

    SetBinaryBehaviorTypeTask(DeviceSettingsService service, ResponseCallback handler, SetBinaryBehaviorType type) {
        // Binds service as the enclosing instance of the inner listener superclass.
        service.super(handler);
        this.service = service;
        this.type = type;
    }

    @Override
    public void edit(Container cache) {
        // Null for an unknown id, and afterEdit then receives null.
        device = cache.getDevices().get(type.getDeviceId());
        if (device != null) {
            final IFunctionalChannel channel = device.getFunctionalChannels().get(type.getChannelIndex());
            // A channel without this feature, or a null one, is skipped but the device stays set,
            // so afterEdit still reports the device although nothing changed.
            if (channel instanceof IFeatureBinaryBehaviorType) {
                ((IFeatureBinaryBehaviorType) channel).setBinaryBehaviorType(type.getBinaryBehaviorType());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
