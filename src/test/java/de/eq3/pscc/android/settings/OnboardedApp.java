package de.eq3.pscc.android.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.testing.Cloud;

/** Base of the settings, rules and measurement job tests: an onboarded app with the home loaded. */
public abstract class OnboardedApp {

    protected static final String ROOM = "00000000-0000-4000-8000-000000000101";
    protected static final String HEATING = "00000000-0000-4000-8000-000000000201";

    protected HMIPApplication app;
    protected AppSettings settings;

    private static String observer;

    @Before
    public void onboard() throws Exception {
        observer = null;
        app = Cloud.startOnboarded(this::editHome);
        settings = app.getSettings();
    }

    /** Lets a test change the sample home before the stand-in loads it. */
    protected void editHome(com.fasterxml.jackson.databind.node.ObjectNode home) {
    }

    @After
    public void stopCloud() {
        Cloud.stop();
    }

    protected <A extends Activity> A open(Class<A> screen) {
        return open(screen, new Intent(app, screen));
    }

    protected <A extends Activity> A open(Class<A> screen, Intent intent) {
        A activity = Robolectric.buildActivity(screen, intent).setup().get();
        Cloud.waitFor("screen idle", () -> true);
        return activity;
    }

    /** The dialog shown last, e.g. by a click on a settings row. */
    protected static AlertDialog dialog() {
        Cloud.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("confirmed", () -> true);
    }

    /** Clicks the first radio button, check box or row under root whose text is the given one (once shown), or its clickable parent. */
    protected static void click(android.view.View root, String text) {
        android.view.View[] shown = new android.view.View[1];
        Cloud.waitFor("a view showing " + text, () -> (shown[0] = find(root, text)) != null);
        android.view.View found = shown[0];
        while (!found.isClickable() && found.getParent() instanceof android.view.View) {
            found = (android.view.View) found.getParent();
        }
        found.performClick();
        Cloud.waitFor("clicked", () -> true);
    }

    protected static android.view.View find(android.view.View view, String text) {
        return Cloud.withText(view, text);
    }

    /** Picks an option of the radio button dialog shown last and confirms it. */
    protected static void choose(int index) {
        android.widget.RadioGroup group = radios(dialog().getWindow().getDecorView());
        group.getChildAt(index).performClick();
        confirm();
    }

    private static android.widget.RadioGroup radios(android.view.View view) {
        if (view instanceof android.widget.RadioGroup) {
            return (android.widget.RadioGroup) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.RadioGroup found = radios(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main looper's clock run on, for work the screens post with a delay. */
    protected static void later(long millis) {
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** The activity the screen started last. */
    protected Intent next() {
        return org.robolectric.Shadows.shadowOf(app).getNextStartedActivity();
    }

    /** A call of this app's own client, e.g. to read its push settings. */
    protected JsonNode call(String path, String body) throws java.io.IOException {
        return Cloud.post(path, settings.getAuthToken(), body);
    }

    /** Waits until the held state (as a second client loads it) satisfies the check. */
    protected static void waitForState(String what, java.util.function.Predicate<JsonNode> check) {
        Cloud.waitFor(what, () -> {
            try {
                observer = observer == null ? Cloud.otherClient() : observer;
                return check.test(Cloud.post("/hmip/home/getCurrentState", observer, "{\"clientCharacteristics\":{}}"));
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }
}
