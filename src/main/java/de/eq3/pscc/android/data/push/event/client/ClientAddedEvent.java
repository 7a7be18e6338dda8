/*
 * Push event reporting that a client was added; it carries the client from its base class and
 * reports CLIENT_ADDED as its type.
 */
package de.eq3.pscc.android.data.push.event.client;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.client.IClientAddedEvent;
import de.eq3.pscc.android.data.model.AbstractClient;

public class ClientAddedEvent extends AbstractClientEvent implements IClientAddedEvent<AbstractClient> {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.CLIENT_ADDED;
  }

}
