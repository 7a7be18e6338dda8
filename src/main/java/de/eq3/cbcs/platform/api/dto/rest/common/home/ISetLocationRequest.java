package de.eq3.cbcs.platform.api.dto.rest.common.home;

import javax.validation.constraints.NotNull;

/**
 * City, latitude and longitude are set together in one request, so none of them can be sent alone.
 */
public interface ISetLocationRequest {

    /**
     * The city of the home.
     *
     * @return the city. Must not be {@code null}.
     */
    @NotNull
    public String getCity();

    /**
     * The latitude of the home.
     *
     * @return the latitude. Must not be {@code null}.
     */
    @NotNull
    public double getLatitude();

    /**
     * The longitude of the home.
     *
     * @return the longitude. Must not be {@code null}.
     */
    @NotNull
    public double getLongitude();

}
