/*
 * Runs the whole app start in Robolectric. After starting Cloud and optionally onboarding, it
 * builds StartupActivity and then, hop by hop, whichever activity the previous one started, idling
 * the main looper after each. The texts and pixels reported are those of the last activity built.
 * Cloud.stop runs in finally, so it happens even when a step throws.
 */
package de.eq3.pscc.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import org.robolectric.RuntimeEnvironment;

import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.StartupActivity;

/**
 * The README's start command: starts the cloud stand-in, launches the program through its manifest
 * from StartupActivity, follows the screens it opens, prints the texts the last one shows and saves
 * a screenshot of it to target/screen.png. With -Dstartapp.onboarded=true the app is first paired
 * with the stand-in, so it opens the home screen with the home loaded. Not a test; run it with
 * -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Cloud.start();
        try {
            HMIPApplication app = (HMIPApplication) RuntimeEnvironment.getApplication();
            if (Boolean.getBoolean("startapp.onboarded")) {
                Cloud.onboard(app);
            }
            Activity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
            // Idling runs work that StartupActivity posted, such as its own startActivity, before
            // the next started intent is looked up.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            // At most 10 hops, so two screens that start each other cannot loop forever; the loop
            // ends as soon as no activity was started. Passing the intent keeps its extras for the
            // next screen.
            for (int i = 0; i < 10 && (next = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; i++) {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            if (Boolean.getBoolean("startapp.onboarded")) {
                // Polls until the cache holds devices and the engine reports a connection.
                Cloud.waitFor("home loaded", () -> app.getCache().hasDevices() && app.getEngine().isConnected());
                System.out.println("Home loaded, " + app.getCache().getDevices().size() + " devices, connected");
            }
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // setup has laid out the decor view, so it has its size; native graphics mode makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: target/screen.png");
        } finally {
            Cloud.stop();
        }
    }

    /**
     * Depth first. An invisible view hides its whole subtree, and buttons, being TextViews, print
     * their labels too.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
