/*
 * Tests the location and time zone screen. A long click on the map is resolved by a Robolectric
 * shadow of Geocoder, the screen looks up the time zone, and leaving with back asks whether to
 * save. Confirming must store Europe/London and a London city in the home state as a second client
 * loads it. The second test writes out the activity state and recreates the screen while the save
 * question is open, then repeats the pick.
 */
package de.eq3.pscc.android.settings;

import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.testing.Cloud;

import de.eq3.pscc.android.ui.settings.LocationAndTimezoneActivity;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationTest.DeviceGeocoder.class)
public class LocationTest extends OnboardedApp {

    /** The device's geocoding service: knows one place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address london = new Address(Locale.UK);
            london.setLocality("London");
            london.setCountryName("United Kingdom");
            london.setLatitude(latitude);
            london.setLongitude(longitude);
            return List.of(london);
        }
    }

    @Test
    public void savesThePlacePickedOnTheMapWithItsTimeZone() {
        LocationAndTimezoneActivity screen = open(LocationAndTimezoneActivity.class, LocationAndTimezoneActivity.createIntent(app));
        pickLondonAndGoBack(screen);
        confirm();
        waitForLondonSaved();
    }

    /** The save question survives the app's state being written out: it closes, and asked again it saves the place. */
    @Test
    public void saveQuestionOutlivesSavedStateAndAskedAgainSavesThePlace() {
        ActivityController<LocationAndTimezoneActivity> screen = Robolectric.buildActivity(LocationAndTimezoneActivity.class,
                LocationAndTimezoneActivity.createIntent(app)).setup();
        pickLondonAndGoBack(screen.get());
        dialog();
        // Saving the instance state and then recreating reproduces a configuration change with the
        // question open; afterwards the question is expected to be closed, not kept over the new
        // screen.
        Cloud.writeOutState(screen);
        screen.recreate();
        Cloud.waitFor("question closed", () -> !ShadowDialog.getLatestDialog().isShowing());
        // The pick goes to the new activity instance from the controller, because recreate
        // replaced the one used before.
        pickLondonAndGoBack(screen.get());
        Cloud.waitFor("asked again", () -> ShadowDialog.getLatestDialog().isShowing());
        confirm();
        waitForLondonSaved();
    }

    /** Picks London on the map, waits for its time zone and leaves with back, which asks whether to save. */
    private static void pickLondonAndGoBack(LocationAndTimezoneActivity screen) {
        screen.onMapLongClick(new LatLng(51.5074, -0.1278));
        // Back is pressed only after the time zone label shows Europe/London, so the save question
        // offers a complete location.
        waitForTimezone(screen);
        screen.onBackPressed();
    }

    private static void waitForLondonSaved() {
        waitForState("location and zone", s -> s.path("home").path("timeZoneId").asText().equals("Europe/London")
                && s.path("home").path("location").path("city").asText().contains("London"));
    }

    private static void waitForTimezone(LocationAndTimezoneActivity screen) {
        de.eq3.pscc.android.testing.Cloud.waitFor("time zone looked up", () ->
                ((android.widget.TextView) screen.findViewById(de.eq3.pscc.android.R.id.timezone)).getText().toString().contains("Europe/London"));
    }
}
