/*
 * Shared base for device added and changed events, holding the affected device, which stays null
 * on a new instance as nothing here sets it.
 */
package de.eq3.pscc.android.data.push.event.device;

import de.eq3.cbcs.platform.api.dto.push.event.device.IAbstractDeviceEvent;
import de.eq3.pscc.android.data.model.Device;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

public abstract class AbstractDeviceEvent extends BasePushEvent implements IAbstractDeviceEvent<Device> {

  private Device device;

  /**
   * @return the device
   */
  @Override
  public Device getDevice() {

    return device;
  }
}
