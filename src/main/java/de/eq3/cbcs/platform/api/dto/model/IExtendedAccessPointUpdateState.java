/*
 * Pairs an access point's update status with two long timestamps: last successful update and last
 * status change.
 */
package de.eq3.cbcs.platform.api.dto.model;

import javax.validation.constraints.NotNull;

public interface IExtendedAccessPointUpdateState {
    @NotNull
    AccessPointUpdateStatus getAccessPointUpdateState();

    long getSuccessfulUpdateTimestamp();

    long getUpdateStateChangedTimestamp();
}
