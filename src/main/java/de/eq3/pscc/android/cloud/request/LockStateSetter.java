/*
 * Turns a requested target lock state into a motor state on the door lock channel of a device in
 * the given container, then reports the device and the channel to the service. edit stores both
 * the device and the channel it found, and clears the channel when it is not a door lock channel.
 * afterEdit passes both to notifyChannelChanged, so edit has to run first.
 */
package de.eq3.pscc.android.cloud.request;

import de.eq3.cbcs.platform.api.dto.model.features.state.IFeatureMotorState.MotorState;
import de.eq3.pscc.android.api.dto.device.control.SetLockState;
import de.eq3.pscc.android.cache.events.EventDispatcher;
import de.eq3.pscc.android.data.model.Container;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.model.devices.channels.DoorLockChannel;
import de.eq3.pscc.android.data.model.devices.channels.FunctionalChannel;
import de.eq3.pscc.android.service.ResponseCallback;

class LockStateSetter extends BaseRestApi.CachedResponseListener<Void> {

    final DeviceSettingsService service;
    final SetLockState state;
    private Device lastDevice = null;
    private FunctionalChannel lastChannel;

    LockStateSetter(final DeviceSettingsService service, final ResponseCallback callback, final SetLockState state) {
        service.super(callback);

        this.service = service;
        this.state = state;
    }

    @Override
    public void edit(final Container editSandbox) {
        lastDevice = editSandbox.getDevices().get(state.getDeviceId());
        if (null != lastDevice) {

            lastChannel = lastDevice.getFunctionalChannels().get(state.getChannelIndex());

            if (lastChannel instanceof DoorLockChannel) {
                // lock or unlock
                final DoorLockChannel lock = (DoorLockChannel) lastChannel;

                // LOCKED maps to CLOSING and both OPEN and UNLOCKED map to OPENING. Any other
                // target leaves the motor state unchanged, yet the channel is still reported.
                switch (state.getTargetLockState()) {
                case LOCKED:
                    lock.setMotorState(MotorState.CLOSING);
                    break;
                case OPEN:
                case UNLOCKED:
                    lock.setMotorState(MotorState.OPENING);
                    break;

                default:
                    break;

                }
            } else {
                // afterEdit then receives this device together with a null channel.
                lastChannel = null;
            }
        }
    }

    @Override
    public void afterEdit(final EventDispatcher dispatcher) {
        service.notifyChannelChanged(dispatcher, lastDevice, lastChannel);
    }
}
