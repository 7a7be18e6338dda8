package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * An {@link IToggleShadingStateRequest} is used to give a command to a ShutterGroup, to toggle the shutting state from
 * open to closed and the other way round. Implementations of this request might add additional parameters.
 *
 */
public interface IToggleShadingStateRequest extends IGroupRequest {

}
