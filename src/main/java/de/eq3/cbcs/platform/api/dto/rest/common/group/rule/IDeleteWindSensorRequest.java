/*
 * Marker type, so deletion takes exactly what IGroupRequest declares.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.rule;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface IDeleteWindSensorRequest extends IGroupRequest {
}
