package de.eq3.pscc.android.onboarding;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;

/** Small helpers for the onboarding tests: wizard steps animate, so the clock must move on. */
final class Screens {

    private Screens() {
    }

    /** Advances the main looper's clock until the condition holds; fails after thirty seconds. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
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

    static Fragment step(FragmentActivity wizard) {
        return wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits until the wizard shows a step of the given class. */
    static void waitForStep(FragmentActivity wizard, Class<? extends Fragment> stepClass) {
        try {
            waitFor(stepClass.getSimpleName(), () -> stepClass.isInstance(step(wizard)) && step(wizard).getView() != null);
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", showing " + step(wizard));
        }
    }

    /** Waits until the wizard shows a step of the given class, then clicks the view of that step once it is on screen. */
    static void click(FragmentActivity wizard, Class<? extends Fragment> stepClass, int viewId) {
        waitForStep(wizard, stepClass);
        View view = step(wizard).requireView().findViewById(viewId);
        if (!Cloud.onScreen(view)) {
            waitFor(wizard.getResources().getResourceEntryName(viewId) + " on screen", () -> Cloud.onScreen(view));
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the screen started. */
    static Intent next(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity.getApplication()).getNextStartedActivity();
    }
}
