/*
 * Drives the camera screens end to end against CameraCloudStub, which is started before each test
 * and stopped after it. No activity starts on its own: start builds each screen from the intent
 * the previous one recorded in the shadow application. Steps that wait on the stub's network
 * answers go through Cloud.waitFor, which polls a condition. signIn plays the browser's part of
 * the login over plain HTTP.
 */
package de.eq3.pscc.android.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import camerastub.CameraCloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.camera.CameraOverviewActivity;
import de.eq3.pscc.android.ui.camera.smartfrog.CameraFullscreenActivity;

/** EZVIZ hands over to its app or store; SmartFrog logs in, lists cameras and plays a stream. */
@RunWith(RobolectricTestRunner.class)
public class CameraJobTest {

    private HMIPApplication app;
    private ShadowApplication shadowApp;
    private CameraCloudStub stub;

    @Before
    public void setUp() throws Exception {
        app = (HMIPApplication) RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        stub = CameraCloudStub.start();
    }

    @After
    public void tearDown() {
        stub.stop();
    }

    @Test
    public void ezvizOpensTheStoreAndSmartFrogPlaysACamera() throws Exception {
        Activity overview = Robolectric.buildActivity(CameraOverviewActivity.class).setup().get();
        overview.findViewById(R.id.camera_overview_ezviz).performClick();
        Activity ezviz = start(shadowApp.getNextStartedActivity()).get();
        // With checking on, startActivity throws when nothing resolves the intent, so a component
        // with a market-scheme filter is registered before the switch is turned on.
        shadowApp.checkActivities(true);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.android.vending", "Store"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(new ComponentName("com.android.vending", "Store"),
                filter("market"));
        ((Switch) ezviz.findViewById(R.id.activate_camera_switch)).setChecked(true);
        assertEquals(Uri.parse("market://details?id=com.ezviz"), shadowApp.getNextStartedActivity().getData());
        shadowApp.checkActivities(false);

        ActivityController<?> smartFrog = signIn(overview);

        // Pausing and resuming the list runs its onResume again, now with the refresh token that
        // signIn stored.
        smartFrog.pause().resume();
        RecyclerView list = smartFrog.get().findViewById(R.id.camera_list_recycler_view);
        // Both counts must be 2, the adapter's and the laid-out rows', so that getChildAt(0) below
        // has a view.
        Cloud.waitFor("cameras listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        ImageView preview = list.getChildAt(0).findViewById(R.id.camera_row_preview);
        Cloud.waitFor("preview shown", () -> preview.getDrawable() != null);
        list.getChildAt(0).performClick();
        // The stub records the ids of started streams; cam-1 is the camera of the row clicked
        // above.
        Cloud.waitFor("stream started", () -> stub.getStartedStreams().contains("cam-1"));
        WebView player = smartFrog.get().findViewById(R.id.camera_detail_video_webview);
        Cloud.waitFor("player page loaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the play URL is asked for 300 ms after the start
            return shadowOf(player).getLastLoadedUrl() != null;
        });
        // The player page gets the stub's host and stream and is embedded, not full screen.
        assertEquals("https://localhost:48444/player?rtmp=rtmps://localhost/live/cam-1&fullscreen=false", shadowOf(player).getLastLoadedUrl());
        // The page's JavaScript reaches the app through the interface registered as Bridge.
        // Calling openFullscreen by reflection, with setAccessible because the class may not be
        // public, does what the page would do, and idling lets the posted start happen.
        Object bridge = shadowOf(player).getJavascriptInterface("Bridge");
        Method openFullscreen = bridge.getClass().getMethod("openFullscreen");
        openFullscreen.setAccessible(true);
        openFullscreen.invoke(bridge);
        shadowOf(Looper.getMainLooper()).idle();
        Intent fullscreen = shadowApp.getNextStartedActivity();
        assertEquals(CameraFullscreenActivity.class.getName(), fullscreen.getComponent().getClassName());
        // Building the full-screen activity checks that it sets up from that intent without
        // throwing.
        start(fullscreen);
    }

    /** Refresh on a playing camera renews the run out access token and plays the camera with the new one. */
    @Test
    public void refreshRenewsTheAccessTokenAndPlaysTheCameraAgain() throws Exception {
        Activity overview = Robolectric.buildActivity(CameraOverviewActivity.class).setup().get();
        ActivityController<?> smartFrog = signIn(overview);
        smartFrog.pause().resume();
        RecyclerView list = smartFrog.get().findViewById(R.id.camera_list_recycler_view);
        Cloud.waitFor("cameras listed", () -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        Cloud.waitFor("stream started", () -> stub.getStartedStreams().contains("cam-1"));
        WebView player = smartFrog.get().findViewById(R.id.camera_detail_video_webview);
        Cloud.waitFor("player page loaded", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(player).getLastLoadedUrl() != null;
        });

        // From here on the stub refuses the tokens issued so far, so the refresh has to obtain a
        // new one.
        stub.expireAccessTokens();
        shadowOf(smartFrog.get()).clickMenuItem(R.id.camera_overview_menu_action_refresh);
        View missing = smartFrog.get().findViewById(R.id.camera_detail_missing_textview);
        // Either outcome ends the wait, and the assertion below tells them apart: the missing text
        // stays gone only when the camera played.
        Cloud.waitFor("played again or shown missing", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return player.getVisibility() == View.VISIBLE || missing.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.GONE, missing.getVisibility());
    }

    /**
     * Matches implicit VIEW intents, which startActivity gives the DEFAULT category, for one data
     * scheme.
     */
    private static IntentFilter filter(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        return filter;
    }

    /**
     * Loads the activity class named by the intent's component and passes the intent in, so its
     * extras arrive; setup runs the activity from create through resume.
     */
    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    }

    /** Opens the camera list from the overview and signs in as the list's add button does. */
    private ActivityController<?> signIn(Activity overview) throws Exception {
        overview.findViewById(R.id.camera_overview_smartfrog).performClick();
        ActivityController<?> smartFrog = start(shadowApp.getNextStartedActivity());
        smartFrog.get().findViewById(R.id.camera_list_action_button_add).performClick();
        ActivityController<?> login = start(shadowApp.getNextStartedActivity());
        // The login screen opened the browser with the page address in EXTRA_URL. Spaces are
        // encoded by hand because URL leaves them as they are.
        String page = shadowApp.getNextStartedActivity().getStringExtra("EXTRA_URL");
        HttpURLConnection browser = (HttpURLConnection) new URL(page.replace(" ", "%20")).openConnection();
        // Not following the redirect keeps the 302's Location, the app's callback URI. It is
        // handed to the login screen as a new VIEW intent, the way a browser returns to the app.
        browser.setInstanceFollowRedirects(false);
        assertEquals(302, browser.getResponseCode());
        login.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location"))));
        // Signed in means the login screen is finishing and a refresh token is stored.
        Cloud.waitFor("signed in", () -> login.get().isFinishing() && app.getSettings().getCameraRefreshToken() != null);
        return smartFrog;
    }
}
