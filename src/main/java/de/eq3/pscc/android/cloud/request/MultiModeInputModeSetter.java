/*
 * Applies a requested multi-mode input mode to one channel of a device in the given container and
 * then tells the service which device changed. edit resolves the device by id and the channel by
 * index, and sets the mode only on channels with the multi-mode input mode feature. afterEdit
 * passes the device stored by edit to notifyDeviceChanged.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.IFunctionalChannel;
import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureMultiModeInputMode;
import de.eq3.pscc.android.api.dto.device.configuration.SetMultiModeInputMode;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.service.ResponseCallback;

class MultiModeInputModeSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetMultiModeInputMode mode;
    /**
     * Links edit to afterEdit, so edit must be called first.
     */
    private Device lastDevice;

    MultiModeInputModeSetter(final DeviceSettingsService service, final ResponseCallback callback,
            final SetMultiModeInputMode mode) {
        service.super(callback);

        this.service = service;
        this.mode = mode;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(mode.getDeviceId());
        if (null != lastDevice) {
            final IFunctionalChannel channel = lastDevice.getFunctionalChannels().get(
                mode.getChannelIndex());

            // Channels of another type, or an absent channel, are left alone, yet the device is
            // still reported.
            if (channel instanceof IFeatureMultiModeInputMode) {
                ((IFeatureMultiModeInputMode) channel).setMultiModeInputMode(mode
                        .getMultiModeInputMode());
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, lastDevice);
    }
}
