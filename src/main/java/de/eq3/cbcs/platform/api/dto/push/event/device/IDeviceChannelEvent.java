package de.eq3.cbcs.platform.api.dto.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.IBasePushEvent;

import javax.validation.constraints.NotNull;

/**
 * Event for device channels
 * <p>
 * The following are some examples for such push events:<br>
 * - When a button is pressed<br>
 * - When a passage is detected<br>
 */
public interface IDeviceChannelEvent extends IBasePushEvent {

    /**
     * @return The channel event type
     */
    @NotNull
    public DeviceChannelEventType getChannelEventType();

    /**
     * @return Index of a device channel
     */
    @NotNull
    public int getChannelIndex();

    /**
     * @return Device ID of a device
     */
    @NotNull
    public String getDeviceId();

}
