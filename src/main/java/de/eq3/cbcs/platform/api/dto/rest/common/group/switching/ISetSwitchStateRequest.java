package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * A group request that sets the switch state: true switches on, false switches off.
 */
public interface ISetSwitchStateRequest extends IGroupRequest {

    /**
     * The switching state that shall be set (true=switched on; false=switched off)
     *
     * @return the on state. Must not be {@code null}.
     */
    @NotNull
    public boolean isOn();

}
