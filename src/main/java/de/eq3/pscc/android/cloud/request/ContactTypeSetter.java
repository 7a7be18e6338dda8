/*
 * Applies a requested contact type to one channel of a device in the given container and then
 * notifies the service about that device. edit resolves the device and the channel from the
 * request's id and index, and sets the type only on channels that implement the contact type
 * feature. afterEdit passes the device remembered by edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureContactType;
import de.eq3.pscc.android.api.dto.device.configuration.SetContactType;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class ContactTypeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetContactType type;
    private Device lastDevice;

    ContactTypeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetContactType type) {
        // The service acts as the enclosing instance of the inner listener class.
        service.super(callback);

        this.service = service;
        this.type = type;
    }

    @Override
    public void edit(final Container editSandbox) {
        // If no device has this id, lastDevice stays null and afterEdit passes null on.
        lastDevice = editSandbox.getDevices().get(type.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                type.getChannelIndex());

            // A channel lacking this feature is left as it is, though afterEdit still reports the
            // device.
            if (channel instanceof IFeatureContactType) {
                ((IFeatureContactType) channel).setContactType(type.getContactType());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
