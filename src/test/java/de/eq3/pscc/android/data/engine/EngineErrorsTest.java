/*
 * Drives the engine into error paths against the CloudStub and checks how it reacts: a getHost
 * answer of another API version, a client version the server refuses, and no server at all. Each
 * test starts the stub, onboards the Robolectric application, scripts or removes answers and then
 * starts the engine. listen collects the actions of broadcasts of one CacheEvent into a list that
 * the tests poll, and tearDown stops the cloud after every test.
 */
package de.eq3.pscc.android.data.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cloudstub.CloudStub;
import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.cache.events.CacheEvent;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.testing.Cloud;

@RunWith(RobolectricTestRunner.class)
public class EngineErrorsTest {

    /**
     * Path of the state request the engine makes after start; the first two tests script its
     * answers.
     */
    private static final String STATE = "/hmip/home/getCurrentState";
    /**
     * Actions of received local broadcasts; JUnit builds a new test instance per method, so each
     * test starts with an empty list.
     */
    private final List<String> broadcasts = new ArrayList<>();

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** A failed state request asks getHost; an answer of another API version means migration. */
    @Test
    public void getHostAnswerOfAnotherApiVersionAsksForMigration() throws Exception {
        CloudStub stub = Cloud.start();
        HMIPApplication app = app();
        AppSettings settings = Cloud.onboard(app);
        // A scripted server error on the state request, which sends the engine to getHost.
        stub.answer(STATE, 500, null);
        // The answer carries API version 13 and plain http and ws URLs on the stub's ports. The
        // assertions below expect the settings to hold https and wss URLs for the same ports.
        stub.answer("/getHost", 200, "{\"apiVersion\":\"13\",\"urlREST\":\"http://localhost:" + stub.restPort()
                + "\",\"urlWebSocket\":\"ws://localhost:" + stub.wsPort() + "\",\"primaryAccessPointId\":\"" + stub.accessPointId() + "\"}");
        // Registered before the engine starts, so an early broadcast is not missed.
        listen(app, CacheEvent.MIGRATION_REQUIRED);
        app.getEngine().start();

        Cloud.waitFor("migration broadcast", () -> !broadcasts.isEmpty());
        assertEquals("https://localhost:" + stub.restPort(), settings.getRestUrl());
        assertEquals("wss://localhost:" + stub.wsPort(), settings.getWebsocketUrl());
    }

    /** An unsupported client version is told to the screens and not retried. */
    @Test
    public void unsupportedClientVersionStopsReconnecting() throws Exception {
        CloudStub stub = Cloud.start();
        HMIPApplication app = app();
        Cloud.onboard(app);
        String unsupported = "{\"errorCode\":\"CLIENT_VERSION_NOT_SUPPORTED\"}";
        stub.answer(STATE, 400, unsupported);
        // The same refusal is scripted twice, which matches the two state requests asserted below.
        stub.answer(STATE, 400, unsupported);
        listen(app, CacheEvent.CLIENT_VERSION_NOT_SUPPORTED);
        app.getEngine().start();

        Cloud.waitFor("version broadcast", () -> !broadcasts.isEmpty());
        // Waits and drains the main looper so that a retry, if one were scheduled, would have had
        // time to reach the server before the counts are checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly two state requests and one getHost request show that the engine stopped after
        // the version error.
        assertEquals(2, stub.received(STATE).size());
        assertEquals(1, stub.received("/getHost").size());
        assertFalse(app.getEngine().isConnected());
    }

    /** Without a server the engine retries after 0, 1, 2, 4, 8, 10, 10 seconds. */
    @Test
    public void retriesWithGrowingDelays() throws Exception {
        Cloud.start();
        HMIPApplication app = app();
        Cloud.onboard(app);
        // Onboarding needs the server; stopping it afterwards leaves the engine with nothing to
        // reach, so every attempt fails.
        Cloud.stop();
        // A handler from the engine gives its looper, whose scheduled tasks reveal when the next
        // retry is due.
        Looper engine = app.getEngine().newHandler().getLooper();
        app.getEngine().start();
        // The first attempt runs at once, so only the later delays are checked. Each round waits
        // until the engine looper's next task is due that many seconds from now and then advances
        // the clock by it; the delays double from 1 s and stay at 10 s.
        for (int delay : new int[] {1, 2, 4, 8, 10, 10}) {
            Cloud.waitFor("retry in " + delay + " s", () ->
                    shadowOf(engine).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis() == delay * 1000L);
            ShadowSystemClock.advanceBy(Duration.ofSeconds(delay));
        }
    }

    private static HMIPApplication app() {
        return (HMIPApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Records the action of every local broadcast that matches the event's intent filter.
     */
    private void listen(Context context, CacheEvent event) {
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getAction());
            }
        }, event.createIntentFilter());
    }
}
