package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * The timezone is passed as an identifier string, not as a numeric offset.
 */
public interface ISetTimezoneRequest {

    /**
     * The timezone of the home.
     *
     * @return the timezoneId. Must not be {@code null}.
     */
    @NotNull
    public String getTimezoneId();

}
