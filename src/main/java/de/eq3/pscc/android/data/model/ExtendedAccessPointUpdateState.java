/*
 * Holds one access point's update state and the two timestamps tied to it, exposed read-only
 * through the interface getters.
 */
package de.eq3.pscc.android.data.model;

import de.eq3.cbcs.platform.api.dto.model.IExtendedAccessPointUpdateState;
import de.eq3.cbcs.platform.api.dto.model.AccessPointUpdateStatus;

public class ExtendedAccessPointUpdateState implements IExtendedAccessPointUpdateState {

    private AccessPointUpdateStatus accessPointUpdateState;
    /**
     * Both timestamps are primitive longs, so they read 0 rather than null until set.
     */
    private long successfulUpdateTimestamp;
    private long updateStateChangedTimestamp;

    /**
     * These setters are private, so from outside the fields can only be filled through reflection.
     */
    private void setAccessPointUpdateState(AccessPointUpdateStatus updateState) {
        this.accessPointUpdateState = updateState;
    }

    private void setSuccessfulUpdateTimestamp(long successfulUpdateTimestamp) {
        this.successfulUpdateTimestamp = successfulUpdateTimestamp;
    }

    private void setUpdateStateChangedTimestamp(long updateStateChangedTimestamp) {
        this.updateStateChangedTimestamp = updateStateChangedTimestamp;
    }

    @Override
    public AccessPointUpdateStatus getAccessPointUpdateState() {
        return this.accessPointUpdateState;
    }

    @Override
    public long getSuccessfulUpdateTimestamp() {
        return this.successfulUpdateTimestamp;
    }

    @Override
    public long getUpdateStateChangedTimestamp() {
        return this.updateStateChangedTimestamp;
    }    
    
}
