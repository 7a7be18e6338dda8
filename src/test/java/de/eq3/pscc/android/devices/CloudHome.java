package de.eq3.pscc.android.devices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.wizard.setup.CommunicationFragment;
import de.eq3.pscc.android.ui.devices.overview.DeviceOverviewController;

/** Shared set-up of the device job tests: an onboarded app with the sample home loaded. */
public abstract class CloudHome {

    protected HMIPApplication app;
    protected cloudstub.CloudStub stub;

    @Before
    public void loadHome() throws Exception {
        app = Cloud.startOnboarded(this::editHome);
        stub = Cloud.stub();
    }

    /** Lets a test class change the sample home before the stand-in loads it. */
    protected void editHome(ObjectNode home) {
    }

    @After
    public void stopCloud() {
        Cloud.stop();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Like Cloud.waitFor, but lets the app's delayed steps run too (the main looper's clock moves on). */
    protected static void waitFor(String what, java.util.function.BooleanSupplier condition) {
        Cloud.waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** The first view below root showing the text. */
    protected static View withText(View root, String text) {
        return Cloud.withText(root, text);
    }

    /** Opens the device list the More tab opens and taps the device's row; returns the screen it starts. */
    protected <T extends android.app.Activity> T openFromDeviceList(String label, Class<T> screen) {
        DeviceOverviewController list = Robolectric.buildActivity(DeviceOverviewController.class,
                new Intent(app, DeviceOverviewController.class)).setup().get();
        idle();
        ((View) withText(list.getWindow().getDecorView(), label).getParent()).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /** Taps the configuration row whose title is the text. */
    protected static void tapRow(android.app.Activity activity, String title) {
        View label = withText(activity.getWindow().getDecorView(), title);
        org.junit.Assert.assertNotNull(title, label);
        while (!label.hasOnClickListeners()) {
            label = (View) label.getParent();
        }
        label.performClick();
    }

    /** Whether the view shows; ends the current step's enter animation, whose end Robolectric never reports. */
    protected static boolean shown(FragmentActivity wizard, int id) {
        for (Fragment step : wizard.getSupportFragmentManager().getFragments()) {
            if (step instanceof CommunicationFragment && step.isResumed() && (boolean) ReflectionHelpers.getField(step, "startPending")) {
                ReflectionHelpers.callInstanceMethod(step, "beginActivation"); // what the animation's end does
            }
        }
        View view = wizard.findViewById(id);
        return view != null && view.isShown();
    }

    /** The dialog of the last dialog fragment the activity shows. */
    protected static Dialog shownDialog(FragmentActivity activity) {
        idle();
        Dialog dialog = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                dialog = ((DialogFragment) fragment).getDialog();
            }
        }
        return dialog;
    }
}
