package de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Sets the group's optical signal to one OpticalSignal value rather than free text.
 */
public interface ISetSignalOpticalRequest extends IGroupRequest {

    /**
     * The {@link OpticalSignal} that shall be set
     *
     * @return the optical signal. Must not be {@code null}.
     */
    @NotNull
    public OpticalSignal getSignalOptical();

}
