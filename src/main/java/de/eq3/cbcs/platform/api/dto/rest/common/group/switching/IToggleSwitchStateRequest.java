/*
 * Group request type that adds no members beyond IGroupRequest's.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.switching;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

public interface IToggleSwitchStateRequest extends IGroupRequest {

}
