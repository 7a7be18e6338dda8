package de.eq3.cbcs.platform.api.dto.rest.common.group.access_control;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for starting an impulse.
 */
public interface IStartImpulseRequest extends IGroupRequest {

}
