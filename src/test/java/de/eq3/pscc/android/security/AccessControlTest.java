package de.eq3.pscc.android.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.JsonNode;

import org.greenrobot.eventbus.EventBus;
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
import de.eq3.pscc.android.ui.settings.access_control.access_authorization.AccessAuthorizationOverviewActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.AutoRelockSettingsActivity;
import de.eq3.pscc.android.ui.settings.access_control.auto_relock.events.ValueHolder;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.AccessAuthorizationSetupWizardActivity;
import de.eq3.pscc.android.ui.wizard.setup.access_authorization.SetAccessAuthorizationActuatorFragment;

@RunWith(RobolectricTestRunner.class)
public class AccessControlTest {

    static final String LOCK = "3014F711A000000000000041";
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

    static JsonNode groupLabelled(String label) throws Exception {
        for (JsonNode group : Cloud.state().get("groups")) {
            if (label.equals(group.path("label").asText())) {
                return group;
            }
        }
        return null;
    }

    /** Job 36: the overview's add button starts the wizard, which creates the profile and offers the lock. */
    @Test
    public void accessAuthorizationWizard() throws Exception {
        AccessAuthorizationOverviewActivity overview = Robolectric.buildActivity(AccessAuthorizationOverviewActivity.class,
                new Intent(app, AccessAuthorizationOverviewActivity.class)).setup().get();
        overview.findViewById(R.id.access_authorization_overview_add_button).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        AccessAuthorizationSetupWizardActivity wizard = Robolectric.buildActivity(AccessAuthorizationSetupWizardActivity.class, next)
                .setup().get();
        Cloud.waitFor("label step", () -> wizard.findViewById(R.id.edit_text) != null);
        ((EditText) wizard.findViewById(R.id.edit_text)).setText("Guests");
        wizard.findViewById(R.id.continue_button).performClick();
        Cloud.waitFor("actuator step", () -> wizard.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer)
                instanceof SetAccessAuthorizationActuatorFragment && wizard.findViewById(R.id.value_list_view) != null
                && frame(wizard) && ((RecyclerView) wizard.findViewById(R.id.value_list_view)).getChildCount() > 0);
        JsonNode group = groupLabelled("Guests");
        assertEquals("ACCESS_AUTHORIZATION_PROFILE", group.get("type").asText());
        assertEquals(1, ((RecyclerView) wizard.findViewById(R.id.value_list_view)).getChildCount());
    }

    /** Job 37: the relock delay goes to the lock's auto-relock group on save. */
    @Test
    public void autoRelockDelay() throws Exception {
        AutoRelockSettingsActivity a = Robolectric.buildActivity(AutoRelockSettingsActivity.class,
                AutoRelockSettingsActivity.createIntent(app, LOCK, 1)).setup().get();
        Button delay = a.findViewById(R.id.auto_relock_profile_list_header_view_relock_delay_button);
        Cloud.waitFor("loaded", () -> delay.getText().toString().startsWith("3 "));
        EventBus.getDefault().post(new ValueHolder(5));
        Cloud.waitFor("delay shown", () -> delay.getText().toString().startsWith("5 "));
        shadowOf(a).clickMenuItem(R.id.action_save_profile);
        Cloud.waitFor("saved", a::isFinishing);
        assertEquals(300.0, Cloud.state().get("groups").get("00000000-0000-4000-8000-000000000704")
                .get("autoRelockDelay").asDouble(), 0.1);
    }
}
