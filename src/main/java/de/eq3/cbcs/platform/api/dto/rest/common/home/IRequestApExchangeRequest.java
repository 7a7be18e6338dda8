package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * An {@link IRequestApExchangeRequest} is used to prepare a client for an AP swap. The prepared Install SGTIN is used
 * to find the corresponding new AP.
 *
 */
public interface IRequestApExchangeRequest {


    /**
     * Target SGTIN of new AP the installation should be transferred to.
     *
     * @return The SGTIN of the new AP. Must not be {@code null}.
     */
    @NotNull
    public String getTargetSgtin();

}
