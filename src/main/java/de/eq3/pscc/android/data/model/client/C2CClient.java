/*
 * Client record for a cloud-to-cloud service, adding a service identifier and an inactive flag to
 * the shared client fields.
 */
package de.eq3.pscc.android.data.model.client;

import de.eq3.cbcs.platform.api.dto.model.IC2cClient;
import de.eq3.pscc.android.data.model.AbstractClient;

public class C2CClient extends AbstractClient implements IC2cClient {


    private String c2cServiceIdentifier;

    private Boolean inactive;

    @Override
    public String getC2cServiceIdentifier() {
        return c2cServiceIdentifier;
    }

    @Override
    public Boolean isInactive() {
        return inactive;
    }

}
