/*
 * Group request carrying an on/off flag together with a double delay value for auto relock.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

public interface ISetAutoRelockDelayRequest extends IGroupRequest {
	
	@NotNull boolean getActive();
	
	@NotNull double getAutoRelockDelay();
	
}
