/*
 * A mutable bean holding a city name and two coordinates as plain strings, read through the
 * ILocation getters and filled through setters, with equals and hashCode built from the same three
 * fields.
 */
package de.eq3.pscc.android.data.model;

import java.util.Objects;

import de.eq3.cbcs.platform.api.dto.model.ILocation;

/**
 * The location of the home: a city name and its coordinates, kept as text. Two locations are
 * equal when all three values are.
 */
public class ClientLocation implements ILocation {

    private String city;
    /**
     * The coordinates are never parsed or range-checked here, so "48.1" and "48.10" count as
     * different locations.
     */
    private String latitude;
    private String longitude;

    @Override
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    @Override
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    @Override
    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null and lets subclasses through, comparing them on these three
        // fields only.
        if (!(o instanceof ClientLocation)) {
            return false;
        }
        ClientLocation that = (ClientLocation) o;
        // Objects.equals counts two nulls as equal, so two fresh instances with nothing set are
        // equal.
        return Objects.equals(city, that.city) && Objects.equals(latitude, that.latitude)
                && Objects.equals(longitude, that.longitude);
    }

    @Override
    public int hashCode() {
        // The hash covers the same fields as equals; changing a field after the object is stored
        // in a hash-based collection changes its hash.
        return Objects.hash(city, latitude, longitude);
    }
}
