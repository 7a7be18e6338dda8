package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * An {@link IStopRequest} is used to give a command to a ShutterGroup, which shall be stopped. Implementations of this
 * request might add additional parameters.
 *
 */
public interface IStopRequest extends IGroupRequest {

}
