package de.eq3.cbcs.platform.api.dto.rest.common.group;

/**
 * Deletes the group.
 */
public interface IDeleteGroupRequest extends IGroupRequest {

}
