package de.eq3.cbcs.platform.api.dto.rest.common.group.switching.alarm;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Sets the group's acoustic signal to one AlarmSignal value rather than free text.
 */
public interface ISetSignalAcousticRequest extends IGroupRequest {

    /**
     * The {@link AlarmSignal} that shall be set
     *
     * @return the alarm signal. Must not be {@code null}.
     */
    @NotNull
    public AlarmSignal getSignalAcoustic();

}
