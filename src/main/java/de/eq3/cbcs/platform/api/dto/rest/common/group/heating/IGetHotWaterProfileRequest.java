package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

/**
 * DTO providing the data for retrieving the hot water profile.
 */
public interface IGetHotWaterProfileRequest extends IGroupRequest {

}
