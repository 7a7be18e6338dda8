/*
 * Shared base for client added and changed events, holding the affected client, which stays null
 * on a new instance as no code here sets it.
 */
package de.eq3.pscc.android.data.push.event.client;

import de.eq3.cbcs.platform.api.dto.push.event.client.IAbstractClientEvent;
import de.eq3.pscc.android.data.model.AbstractClient;
import de.eq3.pscc.android.data.push.event.BasePushEvent;

public abstract class AbstractClientEvent extends BasePushEvent implements IAbstractClientEvent<AbstractClient> {

  private AbstractClient client;

  /**
   * @return the client
   */
  @Override
  public AbstractClient getClient() {

    return client;
  }
}
