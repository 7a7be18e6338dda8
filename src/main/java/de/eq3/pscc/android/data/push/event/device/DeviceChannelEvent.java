/*
 * Push event for something that happened on one channel of a device, naming the device by id and
 * the channel by index rather than holding a device object, and reporting DEVICE_CHANNEL_EVENT as
 * its type.
 */
package de.eq3.pscc.android.data.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.device.DeviceChannelEventType;
import de.eq3.cbcs.platform.api.dto.push.event.device.IDeviceChannelEvent;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

public class DeviceChannelEvent extends BasePushEvent implements IDeviceChannelEvent {

  private String deviceId;
  /**
   * No code in this class assigns these three fields, so a new instance reports a null device id,
   * channel index 0 and a null event type.
   */
  private int channelIndex;
  private DeviceChannelEventType channelEventType;

  /**
   * @return the channelEventType
   */
  @Override
  public DeviceChannelEventType getChannelEventType() {

    return channelEventType;
  }

  /**
   * @return the channelIndex
   */
  @Override
  public int getChannelIndex() {

    return channelIndex;
  }

  /**
   * @return the deviceId
   */
  @Override
  public String getDeviceId() {

    return deviceId;
  }

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.DEVICE_CHANNEL_EVENT;
  }
}
