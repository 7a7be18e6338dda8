/*
 * Describes a client tied to one home through getHomeId, with a type, a label, and creation and
 * last-seen times as long timestamps.
 */
package de.eq3.cbcs.platform.api.dto.model;

import javax.validation.constraints.NotNull;

public interface IClient {
    @NotNull
    ClientType getClientType();

    @NotNull
    long getCreatedAtTimestamp();

    @NotNull
    String getHomeId();

    @NotNull
    String getId();

    @NotNull
    String getLabel();

    @NotNull
    long getLastSeenAtTimestamp();
}
