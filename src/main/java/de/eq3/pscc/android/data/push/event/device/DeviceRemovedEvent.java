/*
 * Push event reporting that a device was removed; it extends the shared removed-event base instead
 * of the device event base and reports DEVICE_REMOVED.
 */
package de.eq3.pscc.android.data.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.device.IDeviceRemovedEvent;
import de.eq3.pscc.android.data.push.event.misc.AbstractRemovedEvent;

public class DeviceRemovedEvent extends AbstractRemovedEvent implements IDeviceRemovedEvent {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.DEVICE_REMOVED;
  }

}
