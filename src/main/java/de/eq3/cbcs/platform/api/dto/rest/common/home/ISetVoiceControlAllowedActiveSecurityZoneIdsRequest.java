package de.eq3.cbcs.platform.api.dto.rest.common.home;

import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * An {@link de.eq3.cbcs.platform.api.dto.rest.common.home.ISetVoiceControlAllowedActiveSecurityZoneIdsRequest} can be
 * used to set the allowed active security zone ids for voice control.
 *
 */
public interface ISetVoiceControlAllowedActiveSecurityZoneIdsRequest {

    /**
     * @return the allowed active security zone ids for voice control
     */
    @NotNull
    public Set<String> getAllowedActiveSecurityZoneIds();

}
