/*
 * Shared base for client records: plain fields answered through the IClient getters, of which only
 * the label can be changed from outside.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IClient;
import de.eq3.cbcs.platform.api.dto.model.ClientType;

public abstract class AbstractClient implements IClient {

    private ClientType clientType;
    private String containerId;
    private long createdAtTimestamp;
    private String id;
    private String label;
    private long lastSeenAtTimestamp;

    @Override
    public ClientType getClientType() {
        return clientType;
    }

    @Override
    public long getCreatedAtTimestamp() {
        return createdAtTimestamp;
    }    

    @Override
    public String getHomeId() {
        // The home id reported to IClient comes from the containerId field; there is no separate
        // homeId field.
        return containerId;
    }    

    @Override
    public String getId() {
        return id;
    }    

    @Override
    public String getLabel() {
        return label;
    }    

    @Override
    public long getLastSeenAtTimestamp() {
        return lastSeenAtTimestamp;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    
}
