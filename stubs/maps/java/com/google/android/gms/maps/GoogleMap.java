/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.GoogleMap: the real
 * play-services-maps (17.0.0 resolves) draws nothing and never reports the map ready unless the
 * Google Play services app is installed, so it cannot run here or under Robolectric. This plain
 * map stand-in keeps the camera, markers and listeners and renders them on a grid. The map: camera, markers and click listeners; it redraws its view on each change.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 2f, 0f, 0f);
    private OnMapClickListener onMapClickListener;
    private OnMapLongClickListener onMapLongClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, removed -> {
            markers.remove(removed);
            view.invalidate();
        });
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public List<Marker> getMarkers() {
        return markers;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        int w = view.getWidth() > 0 ? view.getWidth() : 256;
        int h = view.getHeight() > 0 ? view.getHeight() : 256;
        return new Projection(cameraPosition, w, h);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
        view.invalidate();
    }

    /** Moves at once; the duration is not animated here. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        onMapLongClickListener = listener;
    }

    public OnMapClickListener getOnMapClickListener() {
        return onMapClickListener;
    }

    public OnMapLongClickListener getOnMapLongClickListener() {
        return onMapLongClickListener;
    }
}
