package de.eq3.pscc.android.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.net.ssl.HttpsURLConnection;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.RuntimeEnvironment;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.cache.settings.AccessPoint;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.settings.SettingsFactory;

/**
 * Test helper: runs the cloud stand-in from stubs/cloud on the ports the app's proxy_url names,
 * pairs a client over its REST calls, makes the app onboarded through its own settings classes,
 * and lets tests wait for the app's network callbacks on the main looper.
 */
public final class Cloud {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static CloudStub stub;

    private Cloud() {
    }

    /** A fresh stand-in holding the sample home. */
    public static CloudStub start() throws IOException {
        if (stub != null) { // not stop(): this test's application has registered on the event bus already
            stub.stop();
        }
        stub = CloudStub.start(Integer.getInteger("cloudstub.port", CloudStub.DEFAULT_PORT),
                Integer.getInteger("cloudstub.wsPort", CloudStub.DEFAULT_WS_PORT),
                new File(System.getProperty("cloudstub.home", "stubs/cloud/home.json")));
        return stub;
    }

    /**
     * Stops this test's engine and the stand-in, and drops the process-wide event bus and local
     * broadcast manager, so the next test's application starts with its own.
     */
    public static void stop() {
        ((HMIPApplication) RuntimeEnvironment.getApplication()).getEngine().stop();
        if (stub != null) {
            stub.stop();
            stub = null;
        }
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
            broadcasts.setAccessible(true);
            broadcasts.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The running stand-in (to queue answers or read what it received). */
    public static CloudStub stub() {
        return stub;
    }

    public static String restUrl() {
        return "https://localhost:" + stub.restPort();
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 30000, condition);
    }

    private static void waitFor(String what, long millis, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets a layout pass run: RecyclerViews lay out their rows on the next frame. */
    public static boolean frame(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return true;
    }

    /** Whether the view lies wholly within the window once scrolled into sight, as a user would; one laid out off-screen or squeezed to nothing does not. */
    public static boolean onScreen(android.view.View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        android.graphics.Rect seen = new android.graphics.Rect();
        return view.getHeight() > 0 && view.getGlobalVisibleRect(seen)
                && seen.width() == view.getWidth() && seen.height() == view.getHeight();
    }

    /** Saves the screen's state and writes it to a parcel, as the system does when the app leaves the screen. */
    public static void writeOutState(org.robolectric.android.controller.ActivityController<?> screen) {
        android.os.Bundle state = new android.os.Bundle();
        screen.saveInstanceState(state);
        android.os.Parcel parcel = android.os.Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.recycle();
    }

    /** The first view below root showing the text, or null. */
    public static android.view.View withText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) root).getChildCount(); i++) {
            android.view.View found = withText(((android.view.ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** POSTs a body to the stand-in and returns the parsed answer (null when empty). */
    public static JsonNode post(String path, String authToken, String body) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) new URL(restUrl() + path).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("VERSION", "12");
        if (authToken != null) {
            connection.setRequestProperty("AUTHTOKEN", authToken);
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        try (InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            if (status >= 400) {
                throw new IOException(path + " answered " + status + " " + text);
            }
            return text.isEmpty() ? null : JSON.readTree(text);
        }
    }

    /** Lets a device of the type with the SGTIN wait for the app's next inclusion (see CloudStub). */
    public static void includeOnNextInclusion(String sgtin, String deviceType) {
        stub.includeOnNextInclusion(sgtin, deviceType);
    }

    /** The AUTHTOKEN of a second client of the same home. */
    public static String otherClient() {
        return stub.pairClient("observer");
    }

    /** What a second client sees when it loads the state. */
    public static JsonNode state() throws IOException {
        return post("/hmip/home/getCurrentState", otherClient(), "{\"clientCharacteristics\":{}}");
    }

    /**
     * Pairs a client the way the set-up wizard does and stores what it would store, so the app
     * starts onboarded; then builds the engine on these settings.
     */
    public static AppSettings onboard(HMIPApplication app) throws IOException {
        String sgtin = stub.accessPointId();
        String deviceId = UUID.randomUUID().toString();
        String ids = "{\"deviceId\":\"" + deviceId + "\",\"accessPointId\":\"" + sgtin + "\"";
        post("/hmip/auth/connectionRequest", null,
                "{\"deviceId\":\"" + deviceId + "\",\"deviceName\":\"test\",\"sgtin\":\"" + sgtin + "\"}");
        try {
            post("/hmip/auth/isRequestAcknowledged", null, ids + "}");
        } catch (IOException notYet) {
            post("/hmip/auth/isRequestAcknowledged", null, ids + "}");
        }
        String token = post("/hmip/auth/requestAuthToken", null, ids + "}").get("authToken").asText();
        String clientId = post("/hmip/auth/confirmAuthToken", null, ids + ",\"authToken\":\"" + token + "\"}")
                .get("clientId").asText();

        AppSettings settings = SettingsFactory.createSettings(app, sgtin);
        settings.setAppName(app.getString(R.string.eula_version));
        settings.setAcceptedPrivacyPolicyVersion(app.getString(R.string.privacy_policy_version));
        settings.setAccessToken(token);
        settings.setRestUrl(restUrl());
        settings.setWebsocketUrl("wss://localhost:" + stub.wsPort());
        settings.setAccessPoint(new AccessPoint(sgtin, "Home", "", clientId));
        app.restartEngine(settings);
        return settings;
    }

    /**
     * Starts a stand-in on free ports holding the sample home as edited, onboards the app and
     * waits until its engine has loaded the home and opened the push connection.
     */
    public static HMIPApplication startOnboarded(Consumer<ObjectNode> editHome) throws Exception {
        ObjectNode home = (ObjectNode) JSON.readTree(new File("stubs/cloud/home.json"));
        editHome.accept(home);
        File file = File.createTempFile("home", ".json");
        JSON.writeValue(file, home);
        if (stub != null) {
            stub.stop();
        }
        stub = CloudStub.start(freePort(), freePort(), file);
        HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
        onboard(app);
        app.getEngine().start();
        waitFor("home loaded", () -> app.getCache().hasDevices());
        // a websocket connect that hangs is given up after 30 s and tried again
        waitFor("push connection", 45000, () -> app.getEngine().isConnected());
        return app;
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
