/*
 * Identifies one channel by device ID plus index; index zero is named MAINTENANCE_CHANNEL_INDEX.
 */
package de.eq3.cbcs.platform.api.dto.model;

import javax.validation.constraints.NotNull;

public interface IChannelIdentifier {
    int MAINTENANCE_CHANNEL_INDEX = 0;

    @NotNull
    int getChannelIndex();

    @NotNull
    String getDeviceId();
}
