/*
 * Immutable request body that sets the home's location; each field is final, so one instance
 * always sends the city and coordinates it was built with.
 */
package de.eq3.pscc.android.api.dto.home;

import de.eq3.cbcs.platform.api.dto.rest.common.home.ISetLocationRequest;
import de.eq3.pscc.android.service.marker.CallbackMarker;

/**
 * Sets the location of the home: a city name and its coordinates.
 */
public class SetLocation implements CallbackMarker, ISetLocationRequest {

    private final String city;

    private final double latitude;

    private final double longitude;

    /**
     * Stores the values without checking them, so a null city or any double, even one outside the
     * usual coordinate ranges, reaches the request as given.
     */
    public SetLocation(final String city, final double latitude, final double longitude) {
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public String getCity() {
        return city;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

}
