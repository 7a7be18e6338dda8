package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * An {@link ISetGroupFavoriteShadingPositionRequest} is used to give a command to a ShutterGroup, which shall be set to
 * the favorite position. Implementations of this request might add additional parameters.
 *
 */
public interface ISetGroupFavoriteShadingPositionRequest extends IGroupRequest {
}
