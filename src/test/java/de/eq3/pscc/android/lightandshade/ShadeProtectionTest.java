package de.eq3.pscc.android.lightandshade;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.eq3.pscc.android.HMIPApplication;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.ShadowConfigurationActivity;
import de.eq3.pscc.android.ui.settings.lightandshadow.configuration.lockoutprotection.LockoutSetupActivity;

@RunWith(RobolectricTestRunner.class)
public class ShadeProtectionTest {

    HMIPApplication app;

    @Before
    public void setUp() throws Exception {
        Cloud.start();
        app = (HMIPApplication) RuntimeEnvironment.getApplication();
        Cloud.onboard(app);
        app.getEngine().start();
        Cloud.waitFor("home loaded", () -> app.getCache2().hasDevices());
    }

    @After
    public void tearDown() {
        Cloud.stop();
    }

    /** Lets a layout pass run: RecyclerViews lay out their rows on the next frame. */
    static boolean frame(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(720, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1280, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return true;
    }

    static CheckBox firstCheckBox(View view) {
        if (view instanceof CheckBox) {
            return (CheckBox) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CheckBox found = firstCheckBox(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Job 28: a lock-out protection rule for the blind; choosing its sensors keeps the blind in the rule. */
    @Test
    public void lockoutProtection() throws Exception {
        ShadowConfigurationActivity config = Robolectric.buildActivity(ShadowConfigurationActivity.class,
                new Intent(app, ShadowConfigurationActivity.class)).setup().get();
        config.findViewById(R.id.shadow_config_lockout_layout).performClick();
        LockoutSetupActivity a = Robolectric.buildActivity(LockoutSetupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        a.findViewById(R.id.button_plus).performClick();
        Cloud.waitFor("actuators listed", () -> frame(a) && firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()) != null);
        firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).performClick();
        a.findViewById(R.id.lockout_choose_member_button).performClick();
        Cloud.waitFor("rule created", () -> a.getRuleGroupId() != null);
        String ruleId = a.getRuleGroupId();
        Cloud.waitFor("sensors listed", () -> frame(a) && firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()) != null
                && a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getClass().getSimpleName().contains("Sensors"));
        firstCheckBox(a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView()).performClick();
        a.findViewById(R.id.lockout_choose_member_button).performClick();
        Cloud.waitFor("back on the overview", () -> a.findViewById(R.id.fragmentContainer).getVisibility() == View.GONE);
        JsonNode rule = Cloud.state().get("groups").get(ruleId);
        assertTrue(rule.get("type").asText().startsWith("LOCK_OUT_PROTECTION"));
        assertTrue(rule.get("channels").toString().contains("3014F711A000000000000031"));
    }
}
