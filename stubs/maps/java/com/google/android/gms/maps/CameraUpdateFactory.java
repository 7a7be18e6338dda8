/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.CameraUpdateFactory: the real
 * play-services-maps (17.0.0 resolves) draws nothing and never reports the map ready unless the
 * Google Play services app is installed, so it cannot run here or under Robolectric. This plain
 * map stand-in keeps the camera, markers and listeners and renders them on a grid. Builds camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom, 0f, 0f));
    }
}
