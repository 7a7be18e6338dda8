/*
 * Request that adds a required list of target profile group strings to whatever IGroupRequest
 * declares.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.profile;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import java.util.List;

import javax.validation.constraints.NotNull;

public interface ICopyProfileRequest extends IGroupRequest {
    @NotNull List<String> getTargetProfileGroups();
}
