/*
 * Push event reporting that a client changed; it carries the updated client from its base class
 * and reports CLIENT_CHANGED as its type.
 */
package de.eq3.pscc.android.data.push.event.client;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.client.IClientChangedEvent;
import de.eq3.pscc.android.data.model.AbstractClient;

public class ClientChangedEvent extends AbstractClientEvent implements IClientChangedEvent<AbstractClient> {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.CLIENT_CHANGED;
  }

}
