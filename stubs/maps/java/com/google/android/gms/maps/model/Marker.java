/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.model.Marker: the real
 * play-services-maps (17.0.0 resolves) draws nothing and never reports the map ready unless the
 * Google Play services app is installed, so it cannot run here or under Robolectric. This plain
 * map stand-in keeps the camera, markers and listeners and renders them on a grid. A marker on the map.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    /** Told when a marker is removed, so the map stops drawing it. */
    public interface RemoveListener {
        void onRemoved(Marker marker);
    }

    private final LatLng position;
    private final String title;
    private final RemoveListener owner;
    private boolean visible = true;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, RemoveListener owner) {
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.owner = owner;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public void remove() {
        visible = false;
        owner.onRemoved(this);
    }
}
