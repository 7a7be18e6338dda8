/*
 * Shared base for the home tests. Before each test it onboards the app through Cloud with the
 * subclass's editHome applied to the home, and after each test it stops Cloud. openHome asks the
 * app to open its home screen and builds that activity through next. texts walks a view tree for
 * its strings, and waitState polls the cloud state until a condition holds.
 */
package de.eq3.pscc.android.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.tabbed_home.TabbedHomeActivity;

/** Onboards the app against the stand-in (on free ports) and opens the home screen as the app does. */
public abstract class HomeTestBase {

    /**
     * Id of the heating group, which the cooling test reads from the app's cache.
     */
    static final String HEATING = "00000000-0000-4000-8000-000000000201";

    /**
     * Assigned again before each test; tests use it for strings, the cache and started Intents.
     */
    HMIPApplication app;

    @Before
    public void startHome() throws Exception {
        app = Cloud.startOnboarded(this::editHome);
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }


    /** Lets a test change the sample home before the stand-in loads it. */
    void editHome(ObjectNode home) {
    }

    TabbedHomeActivity openHome() {
        HMIPApplication.openHomeScreen(app);
        TabbedHomeActivity activity = (TabbedHomeActivity) next();
        Cloud.waitFor("idle", () -> true);
        return activity;
    }

    /** Builds the activity the app started last. */
    Activity next() {
        android.content.Intent intent = shadowOf(app).getNextStartedActivity();
        // Each call takes the next started Intent from the queue, so calls must follow the order
        // in which the app started activities.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(android.content.Intent intent) {
        try {
            // The class is loaded by name from the Intent's component, so the Intent must be
            // explicit; otherwise getComponent returns null.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view is checked for text and then descended into, so texts come out depth-first, with
        // a parent before its children.
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * An IOException from reading the state becomes an AssertionError, so the check fits the
     * no-exception lambda that waitFor takes.
     */
    static void waitState(String what, Predicate<JsonNode> condition) {
        Cloud.waitFor(what, () -> {
            try {
                return condition.test(Cloud.state());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
