/*
 * Push event reporting that a client was removed; it extends the shared removed-event base instead
 * of the client event base and reports CLIENT_REMOVED.
 */
package de.eq3.pscc.android.data.push.event.client;

import de.eq3.cbcs.platform.api.dto.push.event.PushEventType;
import de.eq3.cbcs.platform.api.dto.push.event.client.IClientRemovedEvent;
import de.eq3.pscc.android.data.push.event.misc.AbstractRemovedEvent;

public class ClientRemovedEvent extends AbstractRemovedEvent implements IClientRemovedEvent {

  @Override
  public PushEventType getPushEventType() {

    return PushEventType.CLIENT_REMOVED;
  }

}
