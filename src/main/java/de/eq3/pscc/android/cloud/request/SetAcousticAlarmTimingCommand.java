/*
 * This cache listener handles a SetAcousticAlarmTiming request. Edit writes the new timing into
 * the cached channel when that channel supports IFeatureAcousticAlarmTiming. AfterEdit then hands
 * the device and channel it recorded to service.notifyChannelChanged. The two private fields are
 * the only state passed between the two methods.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.devices.configuration.IFeatureAcousticAlarmTiming;
import de.eq3.pscc.android.api.dto.device.configuration.SetAcousticAlarmTiming;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class SetAcousticAlarmTimingCommand extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService  service;
    final SetAcousticAlarmTiming command;
    private Device               device  = null;
    private FunctionalChannel    channel = null;

    /**
     * The qualified service.super call makes service the enclosing BaseRestApi instance of the
     * inner CachedResponseListener. The same object is also kept in the service field for
     * afterEdit.
     */
    SetAcousticAlarmTimingCommand(DeviceSettingsService service, ResponseCallback<Void> responseCallback, SetAcousticAlarmTiming setAcousticAlarmTiming) {
        service.super(responseCallback);
        this.service = service;
        this.command = setAcousticAlarmTiming;
    }

    /**
     * device and channel are stored only when the channel supports acoustic alarm timing.
     * Otherwise both stay null for afterEdit.
     */
    @Override
    public void edit(Container container) {
        // This local variable hides the field of the same name. For example, if the device is
        // found but channel index 3 is absent, get returns null, instanceof fails, and both fields
        // stay null.
        Device device = container.getDevices().get(command.getDeviceId());
        if (device != null) {
            FunctionalChannel functionalChannel = device.getFunctionalChannels().get(command.getChannelIndex());

            if (functionalChannel instanceof IFeatureAcousticAlarmTiming) {
                this.device = device;
                this.channel = functionalChannel;

                ((IFeatureAcousticAlarmTiming) functionalChannel).setAcousticAlarmTiming(command.getAcousticAlarmTiming());
            }
        }
    }

    @Override
    public void afterEdit(EventDispatcher eventDispatcher) {
        // With both fields null, notifyChannelChanged dispatches nothing, so an unsupported
        // channel produces no event.
        service.notifyChannelChanged(eventDispatcher, device, channel);
    }

}
