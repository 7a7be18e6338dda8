/*
 * Extends the base device channel with lock-out state: sabotage and wrong-code blocking flags,
 * plus two attempt counters. The four flags are Boolean wrappers with getters only, so they may
 * read null. The two counters are ints that default to 0 and are the only fields here with
 * setters.
 */
package de.eq3.pscc.android.data.model.devices.channels.device;

import de.eq3.cbcs.platform.api.dto.model.devices.channels.device.IDeviceBlockingChannel;

/**
 * Class representing a device channel
 */
public class DeviceBlockingChannel extends DeviceBaseChannel implements IDeviceBlockingChannel {

    private Boolean blockedSabotage;
    private Boolean blockedWrongCodePermanently;
    private Boolean blockedWrongCodeTemporarily;
    /**
     * This field is separate from the sabotage field in DeviceSabotageChannel. Both classes extend
     * DeviceBaseChannel directly, so they share no value.
     */
    private Boolean sabotage;

    /**
     * The setters store any int, negative values included, and are not checked against the blocked
     * flags above.
     */
    private int blockingPermanentAttempts;
    private int blockingTemporaryAttempts;

    @Override
    public int getBlockingPermanentAttempts() {
        return blockingPermanentAttempts;
    }

    @Override
    public int getBlockingTemporaryAttempts() {
        return blockingTemporaryAttempts;
    }

    @Override
    public Boolean isBlockedSabotage() {
        return blockedSabotage;
    }

    @Override
    public Boolean isBlockedWrongCodePermanently() {
        return blockedWrongCodePermanently;
    }

    @Override
    public Boolean isBlockedWrongCodeTemporarily() {
        return blockedWrongCodeTemporarily;
    }

    @Override
    public Boolean isSabotage() {
        return sabotage;
    }

    @Override
    public void setBlockingPermanentAttempts(int blockingPermanentAttempts) {
        this.blockingPermanentAttempts = blockingPermanentAttempts;
    }

    @Override
    public void setBlockingTemporaryAttempts(int blockingTemporaryAttempts) {
        this.blockingTemporaryAttempts = blockingTemporaryAttempts;
    }
}
