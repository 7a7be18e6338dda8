/*
 * Renames a device in the cached model and then reports it as changed. edit sets the label
 * directly on the device found by id, with no channel lookup. afterEdit passes that same device,
 * or null for an unknown id, to the service's notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.device.SetDeviceLabel;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class SetDeviceLabelTask extends BaseRestApi.CachedResponseListener<Void> {
    /**
     * Set in edit and read in afterEdit.
     */
    private Device device;

    final DeviceSettingsService service;
    final SetDeviceLabel label;


    /**
     * Instantiates a new device label request handler.
     *
     * @param cb    the callback
     * @param label the label
     */
    SetDeviceLabelTask(DeviceSettingsService service, ResponseCallback cb, SetDeviceLabel label) {
        service.super(cb);

        this.service = service;
        this.label = label;
    }

    @Override
    public void edit(Container container) {
        device = container.getDevices().get(label.getDeviceId());
        if (device != null) {
            // The label belongs to the device as a whole, so no channel index is involved.
            device.setLabel(label.getLabel());
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // Receives null if the id was not found in the container.
        service.notifyDeviceChanged(eventDispatcher, device);
    }
}
