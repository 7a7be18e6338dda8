/*
 * Defines a group request carrying one updated hot water profile, marked NotNull for bean
 * validation.
 */
package de.eq3.cbcs.platform.api.dto.rest.common.group.heating;

import de.eq3.cbcs.platform.api.dto.model.profiles.IBaseProfile;
import de.eq3.cbcs.platform.api.dto.rest.common.group.IGroupRequest;

import javax.validation.constraints.NotNull;

/**
 * Unlike IUpdateProfileRequest, it takes no profile index, and T needs only to extend
 * IBaseProfile.
 */
public interface IUpdateHotWaterProfileRequest<T extends IBaseProfile> extends IGroupRequest {

    /**
     * The updated profile.
     *
     * @return NotNull
     */
    @NotNull
    T getProfile();
}
