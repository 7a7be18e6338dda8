/*
 * Lets the user choose the home location on a map, either by a search query or a long press, and
 * then stores it with its timezone. Geocoding and timezone lookups run on single-use background
 * executors and post results back to the main thread through a Handler. A selection is kept in
 * selectedAddress, addressText and timezoneId, and addressSelected makes back navigation ask
 * whether to save. Saving is chained: saveLocation sends the location, onLocationSaved sends the
 * timezone (looking it up first if none is known), and onTimezoneSaved finishes the activity.
 */
package de.eq3.pscc.android.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.os.HandlerCompat;
import androidx.core.view.MenuItemCompat;

import com.annimon.stream.function.Consumer;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.SetLocation;
import de.eq3.pscc.android.api.dto.home.SetTimezone;
import de.eq3.pscc.android.data.model.ClientLocation;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SaveChangesDialog;

import us.dustinj.timezonemap.TimeZone;
import us.dustinj.timezonemap.TimeZoneMap;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This activity lets the user pick the home location on a map and stores it together with its timezone.
 */
public class LocationAndTimezoneActivity extends BaseHomeActivity
        implements SearchView.OnQueryTextListener, OnMapReadyCallback, GoogleMap.OnMapLongClickListener {
    private static final String LOG_TAG = LocationAndTimezoneActivity.class.getCanonicalName();
    private ProgressBar progressBar;
    private TextView timezoneView;
    /**
     * Created in onCreate; saveLocation and onStop use it without a null check, so neither may run
     * before onCreate.
     */
    private HomeService settingsService;
    /**
     * Stays null until onMapReady; showSearchResult checks for this, moveMarker does not.
     */
    private GoogleMap googleMap;
    private Marker marker;
    /**
     * Last non-empty search text, or "lat, lng" of the stored home location once the map is ready.
     */
    private String query;
    private Address selectedAddress;
    private String addressText;
    private boolean addressSelected;
    /**
     * Zone id from the last successful lookup; null means onLocationSaved must look it up again
     * before saving.
     */
    private String timezoneId;

    public static Intent createIntent(Context context) {
        return new Intent(context, LocationAndTimezoneActivity.class);
    }

    private void searchAddress() {
        // Geocoder calls block, so they run off the main thread and the result is posted back here
        // to touch views and the map.
        final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

        backgroundExecutor.execute(() -> geocodeQuery(geocoder, mainHandler));
        // shutdown lets the already queued task finish and then ends the executor's single thread.
        backgroundExecutor.shutdown();
    }

    /**
     * Builds "postal locality, country", taking the locality, else the sub-locality, else the
     * feature name, else an empty string. For example postal code "12345", locality null,
     * sub-locality "Center" and country "Land" give "12345  Center, Land", with a double space
     * because the postal part already ends in one.
     */
    private String formatAddress(Address address) {
        if (address == null) return "";
        String postalCode = address.getPostalCode() != null ? address.getPostalCode() + " " : "";
        String locationName = address.getLocality() != null ? address.getLocality() :
                address.getSubLocality() != null ? address.getSubLocality() :
                address.getFeatureName() != null ? address.getFeatureName() : "";
        String countryName = address.getCountryName();

        return String.format("%s %s, %s", postalCode, locationName, countryName);
    }

    private void geocodeQuery(Geocoder geocoder, Handler mainHandler) {
        try {
            // Runs on the background thread and uses only the first match.
            final List<Address> addresses = geocoder.getFromLocationName(query, 1); // query for 1 result
            // An empty or null result is turned into an IOException so it is logged by the same
            // catch block.
            if (addresses == null || addresses.size() == 0) throw new IOException("empty addresses result");
            final Address a = addresses.get(0);
            mainHandler.post(() -> showAddress(a));
        } catch (IOException e) {
            Log.e(LOG_TAG, "error getting address for query " + query + " by name: " + e.getMessage());
        }
    }

    /**
     * Runs on the main thread after a long-press reverse geocode: it stores the selection, places
     * the marker without animation and looks up the timezone without saving.
     */
    private void onAddressResolved(Address a, LatLng markerPoint) {
        String addressText = formatAddress(a);
        this.selectedAddress = a;
        this.addressText = addressText;
        addressSelected = true;
        moveMarker(addressText, markerPoint, false, false);
        lookupTimezone(markerPoint.latitude, markerPoint.longitude, false);
    }

    private void showAddress(Address a) {
        showSearchResult(a);
    }

    private void reverseGeocode(Geocoder geocoder, LatLng markerPoint, Handler mainHandler) {
        try {
            // Looks up the single nearest address for the pressed point on the background thread.
            final List<Address> addresses = geocoder.getFromLocation(markerPoint.latitude,
                    markerPoint.longitude, 1);
            if (addresses == null || addresses.size() == 0) throw new IOException("empty addresses result");
            final Address a = addresses.get(0);
            mainHandler.post(() -> onAddressResolved(a, markerPoint));
        } catch (IOException e) {
            Log.e(LOG_TAG, "error getting address from location: " + e.getMessage());
        }
    }

    /**
     * Used as the map click listener; the clicked point is ignored and only the soft keyboard is
     * hidden.
     */
    private void hideKeyboard(LatLng point) {
        try {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View currentFocusedView = getWindow().getCurrentFocus();
            if (currentFocusedView != null) {
                inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "onMapClick", e);
        }
    }

    /**
     * Main-thread handling of a timezone lookup. No zone for the point clears timezoneId and shows
     * an error. With storeAfterLookup the zone is saved directly, leaving the progress bar visible
     * until the save answers. Otherwise the zone is remembered and shown as "title: zone".
     */
    private void onTimezoneResult(double lat, double lng, boolean storeAfterLookup, TimeZoneMap tzLookup) {
        // process result
        // get timezone result
        final TimeZone timezoneResult = tzLookup.getOverlappingTimeZone(lat, lng);
        if (timezoneResult == null) {
            timezoneId = null;
            Toast.makeText(this, getString(R.string.error_restcall_failed), Toast.LENGTH_SHORT).show();
            progressBar.setVisibility(View.INVISIBLE);
            return;
        }
        final String timezone = timezoneResult.getZoneId();
        if (storeAfterLookup) {
            saveTimezone(timezone); // if the user requested saving
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            timezoneId = timezone;
            String title = String.format("%s: %s", getString(R.string.title_activity_timezone), timezone);
            timezoneView.setText(title);
        }
    }

    /**
     * The location request succeeded; the timezone is saved next so both are written together.
     */
    private void onLocationSaved(SetLocation setLocation, Void response) {
        // location is saved, save timezone
        if (timezoneId == null) {
            lookupTimezone(setLocation.getLatitude(), setLocation.getLongitude(), true);
        } else {
            saveTimezone(timezoneId);
        }
    }

    /**
     * Last step of the save chain: the label shows the saved zone, then the activity closes.
     */
    private void onTimezoneSaved(String tz, Void response) {
        setTimezoneClickable(false);
        progressBar.setVisibility(View.INVISIBLE);
        timezoneView.setText(String.format("%s: %s", getString(R.string.title_activity_timezone), tz));
        finish();
    }

    private void onTimezoneClick(View view) {
        startActivity(TimezoneActivity.createIntent(this));
    }

    /**
     * Shows progress, then loads timezone data for a box of 0.001 degrees on each side of the
     * point; for lat 50.0, lng 8.0 this is 49.999..50.001 by 7.999..8.001. The result goes to
     * onTimezoneResult on the main thread.
     */
    private void lookupTimezone(final double lat, final double lng, boolean storeAfterLookup) {
        progressBar.setVisibility(View.VISIBLE);
        final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
        final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();
        Consumer<TimeZoneMap> tzLookupResultHandler = (result) -> onTimezoneResult(lat, lng, storeAfterLookup, result);

        backgroundExecutor.execute(() -> {
            // load the timezone data for a small region around the point
            TimeZoneMap tzLookup = TimeZoneMap.forRegion(lat - 0.001, lng - 0.001, lat + 0.001, lng + 0.001);

            mainHandler.post(() -> tzLookupResultHandler.accept(tzLookup));
        });
        backgroundExecutor.shutdown();
    }

    private void saveLocation(Address address, String addressText) {
        // Drops any earlier pending location save so only the latest one answers.
        settingsService.cancelRequests(SetLocation.class);

        // no need to write anything if the location remained the same
        boolean isDifferentLocation = true;

        // Builds the location the save would write and compares it with the cached one; any
        // exception here, such as a null home or address, keeps isDifferentLocation true.
        try {
            Home home = getCache().getHome();
            ClientLocation location = home.getLocation();
            ClientLocation newLocation = new ClientLocation();

            newLocation.setCity(addressText);
            newLocation.setLatitude(String.valueOf(address.getLatitude()));
            newLocation.setLongitude(String.valueOf(address.getLongitude()));
            isDifferentLocation = !newLocation.equals(location);
        } catch (Exception e) {
            // just ignore
        }

        // Nothing is sent when the location is unchanged or the address lacks coordinates, and in
        // that case the activity is not finished.
        if (isDifferentLocation && address != null && address.hasLatitude() && address.hasLongitude()) {
            progressBar.setVisibility(View.VISIBLE);
            final SetLocation setLocation = new SetLocation(addressText, address.getLatitude(), address.getLongitude());
            settingsService.setLocation(setLocation, (response) -> onLocationSaved(setLocation, response), new ErrorCallback() {
                @Override
                public void onErrorResponse(int statusCode) {
                    progressBar.setVisibility(View.INVISIBLE);
                    RestErrorHandler.handleHttpError(LocationAndTimezoneActivity.this, statusCode);
                }

                @Override
                public void onErrorResponse(int statusCode, ErrorResponse response) {
                    progressBar.setVisibility(View.INVISIBLE);
                    RestErrorHandler.handleError(LocationAndTimezoneActivity.this, statusCode, response);
                }
            });
        }
    }

    /**
     * Sends the zone id; success goes to onTimezoneSaved, and on either error the progress bar is
     * hidden after the error is reported.
     */
    private void saveTimezone(String timezoneName) {
        if (settingsService == null) return;
        SetTimezone setTimezone = new SetTimezone(timezoneName);
        settingsService.setTimezone(setTimezone, (response) -> onTimezoneSaved(timezoneName, response), new ErrorCallback() {
            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(LocationAndTimezoneActivity.this, statusCode);
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse response) {
                RestErrorHandler.handleError(LocationAndTimezoneActivity.this, statusCode, response);
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Main-thread handler for a search result; a null address or a map that is not ready yet makes
     * it only log and return.
     */
    private void showSearchResult(Address a) {
        if (a == null) {
            Log.w(LOG_TAG, "address is null");
            return;
        }

        if (googleMap == null) {
            Log.w(LOG_TAG, "googleMap is null");
            return;
        }

        // The previous marker is removed here whether or not it is visible, before moveMarker adds
        // the new one.
        if (this.marker != null) {
            this.marker.remove();
        }

        if (getWindow() != null && getWindow().getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
        }

        String addressText = formatAddress(a);
        LatLng place = new LatLng(a.getLatitude(), a.getLongitude());

        this.selectedAddress = a;
        this.addressText = addressText;
        addressSelected = true;
        // Search results animate the camera, unlike long-press results.
        moveMarker(addressText, place, true, false);
        lookupTimezone(place.latitude, place.longitude, false);
    }

    /**
     * Replaces the marker with one at place and opens its info window. The camera only moves when
     * forceZoom is set, the marker lies outside the visible region, or the zoom is below 11; it
     * then goes to zoom 11, bearing 0 and tilt 25, animated over 1500 ms or at once.
     */
    private void moveMarker(String infoTitle, LatLng place, boolean animateZoom, boolean forceZoom) {
        // update the marker
        if (this.marker != null && this.marker.isVisible()) {
            this.marker.remove();
        }

        MarkerOptions markerOptions = new MarkerOptions().position(place).title(infoTitle);

        // Reads googleMap without a null check, so this must only be called after onMapReady.
        this.marker = googleMap.addMarker(markerOptions);
        this.marker.showInfoWindow();
        final boolean isMarkerVisible = googleMap.getProjection().getVisibleRegion().latLngBounds.contains(place);

        if (forceZoom || !isMarkerVisible || googleMap.getCameraPosition().zoom < 11f) {
            // move map camera
            final float zoomDefault = 11f;
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(place)
                    .zoom(zoomDefault)
                    .bearing(0f)
                    .tilt(25f)
                    .build();

            //if the location changed the camera should be animated, else it should not
            if (animateZoom) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),
                        1500, null);
            } else {
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }
        }
    }

    /**
     * Clickable shows the primary color and opens the timezone screen; otherwise the secondary
     * color is used and the click listener is removed.
     */
    private void setTimezoneClickable(boolean clickable) {
        if (clickable) {
            timezoneView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getTheme()));
            timezoneView.setOnClickListener(this::onTimezoneClick);
        } else {
            timezoneView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, getTheme()));
            timezoneView.setOnClickListener(null);
        }
    }

    @Override
    public boolean onQueryTextChange(String text) {
        // Empty or null text is ignored, so clearing the field keeps the previous query for the
        // next submit.
        if (text != null && !text.isEmpty()) {
            query = text;
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String text) {
        // Searches with the stored query, which onQueryTextChange has already set; the submitted
        // text itself is not used.
        searchAddress();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Only after a search or long-press selection does leaving ask to save; saving then
        // finishes the activity through the save chain.
        if (addressSelected) {
            SaveChangesDialog dialog = new SaveChangesDialog();
            dialog.setListener(new SaveChangesDialog.SaveChangesListener() {
                @Override
                public void onSaveRequested() {
                    saveLocation(selectedAddress, addressText);
                }

                @Override
                public void onDiscardRequested() {
                    finish();
                }
            });
            dialog.show(getSupportFragmentManager(), null);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_location_timezone);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        progressBar = (ProgressBar) findViewById(R.id.weatherLocationProgress);
        timezoneView = (TextView) findViewById(R.id.timezone);
        settingsService = new HomeApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this); // map is set when information comes in
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.weather_location, menu);

        // The search field is expanded from the start and takes the focus after the menu is built.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));

        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.activity_weather_location_hint_autocomplete));
        searchView.setQuery("", false);
        searchView.setIconifiedByDefault(false);

        boolean result = super.onCreateOptionsMenu(menu);

        searchView.requestFocus();
        return result;
    }

    @Override
    public void onMapLongClick(LatLng point) {
        final Handler mainHandler = HandlerCompat.createAsync(Looper.getMainLooper());
        final Geocoder geocoder = new Geocoder(this, Locale.getDefault());
        final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

        backgroundExecutor.execute(() -> reverseGeocode(geocoder, point, mainHandler));
        backgroundExecutor.shutdown();
    }

    /**
     * The map is ready: clicks hide the keyboard and long presses reverse geocode.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        this.googleMap = map;

        map.setOnMapClickListener(this::hideKeyboard);
        map.setOnMapLongClickListener(this);

        final Home home = getCache().getHome();
        final ClientLocation loc = home.getLocation();

        // With a stored location the marker is placed at it with a forced zoom and the timezone
        // label is not clickable. Without one the camera shows a fixed overview at zoom 4 and the
        // timezone label opens the manual timezone screen.
        if (loc != null && loc.getLongitude() != null && loc.getLatitude() != null && !loc.getLongitude().isEmpty()
                && !loc.getLatitude().isEmpty()) {
            setTimezoneClickable(false);
            query = loc.getLatitude() + ", " + loc.getLongitude();
            moveMarker(loc.getCity(), new LatLng(Double.valueOf(loc.getLatitude()),
                    Double.valueOf(loc.getLongitude())), false, true);
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(53.243832, 7.524171), 4.0f));
            setTimezoneClickable(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back, so unsaved selections still trigger the save prompt.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Progress is hidden when the screen pauses, even if a lookup or save is still running.
        if (progressBar != null) {
            progressBar.setVisibility(View.INVISIBLE);
        }

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on each resume, so a zone chosen on the timezone screen is shown on return; no
        // home or no zone gives an empty label.
        Home home = getCache().getHome();
        String title = home != null && home.getTimeZoneId() != null
                ? String.format("%s: %s", getString(R.string.title_activity_timezone),
                home.getTimeZoneId())
                : "";

        timezoneView.setText(title);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Pending location and timezone saves are dropped when the activity stops, which also cuts
        // the save chain before finish.
        if (settingsService != null) {
            settingsService.cancelRequests(SetLocation.class);
            settingsService.cancelRequests(SetTimezone.class);
        }
    }
}
