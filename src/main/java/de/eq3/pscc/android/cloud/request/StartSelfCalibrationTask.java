/*
 * Marks self calibration as in progress on one cached shutter channel and then reports the device
 * as changed. The check is on the concrete ShutterChannel class rather than on a feature
 * interface. edit keeps the found device in a field that afterEdit passes to the service's device
 * notification.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.pscc.android.api.dto.device.configuration.StartSelfCalibration;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.data.model.devices.channels.ShutterChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class StartSelfCalibrationTask extends BaseRestApi.CachedResponseListener<Void> {
    final DeviceSettingsService service;
    final StartSelfCalibration calibration;
    private Device device = null;

    StartSelfCalibrationTask(final DeviceSettingsService service, final ResponseCallback handler, final StartSelfCalibration calibration) {
        service.super(handler);
        this.service = service;
        this.calibration = calibration;
    }

    @Override
    public void edit(Container cache) {
        device = cache.getDevices().get(calibration.getDeviceId());
        if (device != null) {
            final FunctionalChannel channel = device.getFunctionalChannels().get(calibration.getChannelIndex());
            // The flag is only ever set to true here; any other channel type is skipped, yet a
            // found device is still reported.
            if (channel instanceof ShutterChannel) {
                ((ShutterChannel) channel).setSelfCalibrationInProgress(true);
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher dispatcher) {
        service.notifyDeviceChanged(dispatcher, device);
    }
}
