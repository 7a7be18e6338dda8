/*
 * Push event reporting that a device changed; it carries the device from its base class and
 * reports DEVICE_CHANGED as its type.
 */
package de.eq3.pscc.android.data.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.device.IDeviceChangedEvent;
import de.eq3.pscc.android.data.model.Device;

public class DeviceChangedEvent extends AbstractDeviceEvent implements IDeviceChangedEvent<Device> {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.DEVICE_CHANGED;
  }

}
