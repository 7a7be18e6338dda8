/*
 * Push event reporting that a device was added; it carries the device from its base class and
 * reports DEVICE_ADDED as its type.
 */
package de.eq3.pscc.android.data.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.device.IDeviceAddedEvent;
import de.eq3.pscc.android.data.model.Device;

public class DeviceAddedEvent extends AbstractDeviceEvent implements IDeviceAddedEvent<Device> {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.DEVICE_ADDED;
  }

}
