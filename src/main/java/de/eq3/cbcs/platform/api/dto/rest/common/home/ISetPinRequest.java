package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * The PIN is a secret value, so it should stay out of logs and string dumps.
 */
public interface ISetPinRequest {

    /**
     * The secret PIN that shall be set
     *
     * @return the pin. Must not be {@code null}.
     */
    @NotNull
    public String getPin();

}
