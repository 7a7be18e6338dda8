/*
 * Stand-in for Google Play services Maps' com.google.android.gms.maps.MapFragment: the real
 * play-services-maps (17.0.0 resolves) draws nothing and never reports the map ready unless the
 * Google Play services app is installed, so it cannot run here or under Robolectric. This plain
 * map stand-in keeps the camera, markers and listeners and renders them on a grid. Its view draws a degree grid, the markers with their titles and the camera target; a tap or long press reports the point under the finger.
 */
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class MapFragment extends Fragment {
    private MapView mapView;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    public static MapFragment newInstance() {
        return new MapFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mapView = new MapView(inflater.getContext());
        for (OnMapReadyCallback callback : pending) {
            deliver(callback);
        }
        pending.clear();
        return mapView;
    }

    /** The callback gets the map on the main thread once the view exists. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (mapView == null) {
            pending.add(callback);
        } else {
            deliver(callback);
        }
    }

    private void deliver(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(mapView.map));
    }

    static final class MapView extends View {
        final GoogleMap map;
        private final Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint pin = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final GestureDetector gestures;

        MapView(Context context) {
            super(context);
            map = new GoogleMap(this);
            grid.setColor(Color.LTGRAY);
            grid.setTextSize(10f * context.getResources().getDisplayMetrics().density);
            pin.setColor(Color.RED);
            pin.setTextSize(14f * context.getResources().getDisplayMetrics().density);
            gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Every tap goes to the map click listener, even a tap on a marker; the real
                    // map instead handles a marker tap as a marker click, by default showing that
                    // marker's info window, and does not call the map click listener.
                    if (map.getOnMapClickListener() != null) {
                        map.getOnMapClickListener().onMapClick(pointAt(e));
                    }
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    if (map.getOnMapLongClickListener() != null) {
                        map.getOnMapLongClickListener().onMapLongClick(pointAt(e));
                    }
                }
            });
        }

        private LatLng pointAt(MotionEvent e) {
            return map.getProjection().fromScreenLocation(new Point((int) e.getX(), (int) e.getY()));
        }

        /**
         * Only taps and long presses are handled, so dragging or pinching leaves the camera where
         * it is, unlike the real map, which pans and zooms on these gestures by default.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return gestures.onTouchEvent(event) || super.onTouchEvent(event);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawColor(Color.rgb(232, 240, 232));
            Projection projection = map.getProjection();
            LatLng sw = projection.getVisibleRegion().latLngBounds.southwest;
            LatLng ne = projection.getVisibleRegion().latLngBounds.northeast;
            double step = Math.pow(10, Math.floor(Math.log10(Math.max(1e-6, ne.longitude - sw.longitude))));
            for (double lng = Math.ceil(sw.longitude / step) * step; lng <= ne.longitude; lng += step) {
                Point p = projection.toScreenLocation(new LatLng(sw.latitude, lng));
                canvas.drawLine(p.x, 0, p.x, getHeight(), grid);
            }
            for (double lat = Math.ceil(sw.latitude / step) * step; lat <= ne.latitude; lat += step) {
                Point p = projection.toScreenLocation(new LatLng(lat, sw.longitude));
                canvas.drawLine(0, p.y, getWidth(), p.y, grid);
            }
            LatLng target = map.getCameraPosition().target;
            canvas.drawText(String.format("%.4f, %.4f  zoom %.1f", target.latitude, target.longitude,
                    map.getCameraPosition().zoom), 8, getHeight() - 8, grid);
            for (Marker marker : map.getMarkers()) {
                if (!marker.isVisible()) {
                    continue;
                }
                Point p = projection.toScreenLocation(marker.getPosition());
                canvas.drawCircle(p.x, p.y, 8f * getResources().getDisplayMetrics().density, pin);
                if (marker.isInfoWindowShown() && marker.getTitle() != null) {
                    canvas.drawText(marker.getTitle(), p.x + 12f, p.y - 12f, pin);
                }
            }
        }
    }
}
