package de.eq3.pscc.android.data.model.client;

import de.eq3.pscc.android.data.model.AbstractClient;

/**
 * The DTO for a normal client.
 */
public class Client extends AbstractClient {
}
