/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.model.LatLngBounds: the real
 * play-services-maps (17.0.0 resolves) draws nothing and never reports the map ready unless the
 * Google Play services app is installed, so it cannot run here or under Robolectric. This plain
 * map stand-in keeps the camera, markers and listeners and renders them on a grid. A rectangle of points.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(LatLng point) {
        boolean latIn = southwest.latitude <= point.latitude && point.latitude <= northeast.latitude;
        boolean lngIn = southwest.longitude <= northeast.longitude
                ? southwest.longitude <= point.longitude && point.longitude <= northeast.longitude
                : southwest.longitude <= point.longitude || point.longitude <= northeast.longitude;
        return latIn && lngIn;
    }

    public LatLng getCenter() {
        return new LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2);
    }
}
