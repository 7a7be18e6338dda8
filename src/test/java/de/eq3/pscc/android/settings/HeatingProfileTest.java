/*
 * Tests the weekly heating profile editor: adding a period to a day, copying that day to other
 * weekdays and saving, the six-period limit of a day, and a day edit surviving a recreated screen.
 * Screens started for a result are built from the captured intent, and their result is handed back
 * with receiveResult, so the test plays both sides of that exchange. The saved week is read back
 * through the getProfile path and searched for the JSON text of the added period.
 */
package de.eq3.pscc.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.cbcs.platform.api.dto.model.profiles.Weekday;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.climate.Period;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.data.model.profile.climate.ProfileDay;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.profile.climate.CopyProfileDayDialog;
import de.eq3.pscc.android.ui.profile.climate.ProfileActivity;
import de.eq3.pscc.android.ui.profile.climate.RoomProfileActivity;
import de.eq3.pscc.android.ui.profile.climate.edit.ProfileEditActivity;

@RunWith(RobolectricTestRunner.class)
public class HeatingProfileTest extends OnboardedApp {

    @Test
    public void addsAPeriodCopiesTheDayAndSavesTheWeekProfile() throws Exception {
        ListView profiles = open(RoomProfileActivity.class).findViewById(R.id.roomProfileList);
        // The wait is for a row that accepts long clicks, not just for any row to be laid out.
        Cloud.waitFor("profiles listed", () -> firstLongClickable(profiles) != null);
        firstLongClickable(profiles).performLongClick();
        // A one-slot array lets the lambda keep the intent it finds, since a lambda can only read
        // effectively final locals.
        Intent[] shown = new Intent[1];
        Cloud.waitFor("profile loaded", () -> (shown[0] = next()) != null);
        ProfileActivity week = open(ProfileActivity.class, shown[0]);

        ((ListView) week.findViewById(R.id.profileListView)).getChildAt(0).performClick();
        Intent editDay = shadowOf(week).getNextStartedActivityForResult().intent;
        // The day editor is built directly from the captured intent, so its result can be handed
        // back to the week screen by hand.
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, editDay).setup().get();
        edit.addPeriod();
        Cloud.waitFor("period editor", () -> true);
        // a touch just right of the arc's gap takes the new period to the arc's top: 30 °C
        View arc = edit.findViewById(R.id.arc);
        // For an arc 200 wide and 200 high, the touch lands at x = 100 + 50 = 150 on the bottom
        // edge, y = 200.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, arc.getWidth() / 2f + arc.getHeight() / 4f, arc.getHeight(), 0);
        arc.dispatchTouchEvent(touch);
        // The same event is reused for the release, so down and up share one position.
        touch.setAction(MotionEvent.ACTION_UP);
        arc.dispatchTouchEvent(touch);
        // The first back press leaves the period editor, and the second leaves the day editor with
        // its result.
        edit.onBackPressed();
        Cloud.waitFor("period added", () -> true);
        edit.onBackPressed();
        shadowOf(week).receiveResult(editDay, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        // the edited day is copied to Wednesday; the source day and a day tapped twice are not targets
        Weekday source = Weekday.values()[editDay.getIntExtra("DAY_OF_WEEK_EXTRA", 0)];
        ((ListView) week.findViewById(R.id.profileListView)).getChildAt(0).performLongClick(); // the edited day's row
        click(week.getWindow().getDecorView(), "Copy"); // the action mode's copy item
        CopyProfileDayDialog copy = (CopyProfileDayDialog) week.getSupportFragmentManager().findFragmentByTag("copyProfileDayDialog");
        for (Weekday day : new Weekday[] {source, Weekday.WEDNESDAY, Weekday.THURSDAY, Weekday.THURSDAY}) {
            copy.onSelected(day);
        }
        confirm();
        shadowOf(week).clickMenuItem(R.id.action_save_profile);

        // The group id is taken from the profile in the week screen's intent, so the read-back
        // asks for the same group.
        String group = ((Profile) shown[0].getParcelableExtra("EXTRA_PROFILE")).getGroupId();
        // The added period as it is expected to appear in the saved JSON: 12:00 to 16:00 at 30.0.
        String noon = "\"starttime\":\"12:00\",\"endtime\":\"16:00\",\"value\":30.0";
        JsonNode[] saved = new JsonNode[1];
        // Polls getProfile until the source day holds the period. An IOException is rethrown as an
        // AssertionError because the lambda cannot throw checked exceptions.
        Cloud.waitFor("saved", () -> {
            try {
                saved[0] = call("/hmip/group/heating/getProfile", "{\"groupId\":\"" + group + "\",\"profileIndex\":\"PROFILE_1\"}");
                return saved[0].at("/profileDays/" + source).toString().contains(noon);
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        assertTrue(saved[0].at("/profileDays/WEDNESDAY").toString().contains(noon));
        assertFalse(saved[0].at("/profileDays/THURSDAY").toString().contains(noon));
    }

    /** The day editor's limit of six periods: adding is refused at six, and a split that makes seven is not returned. */
    @Test
    public void aDayKeepsAtMostSixPeriods() {
        ProfileDay monday = ReflectionHelpers.callConstructor(ProfileDay.class); // its constructor is for the JSON reader
        monday.setDayOfWeek(Weekday.MONDAY);
        // Five periods in minutes: 0-120, 120-240, 240-360, 360-480 and 600-1200, with 8:00 to
        // 10:00 left free.
        for (int hour : new int[] {0, 2, 4, 6, 10}) {
            Period period = new Period();
            period.setStarttimeAsMinutesOfDay(hour * 60);
            period.setEndtimeAsMinuteOfDay(hour == 10 ? 20 * 60 : hour * 60 + 120);
            period.setValue(21);
            monday.getPeriods().add(period);
        }
        Profile profile = new Profile();
        profile.setGroupId(HEATING);
        profile.getProfileDays().put(Weekday.MONDAY, monday);
        ProfileEditActivity edit = open(ProfileEditActivity.class, ProfileEditActivity.createIntent(app, profile, Weekday.MONDAY));
        edit.addPeriod(); // 12:00-16:00 splits 10:00-20:00
        Cloud.waitFor("period editor", () -> true);
        edit.onBackPressed();
        Cloud.waitFor("period added", () -> true);
        // The split has made seven periods (10-12, 12-16 and 16-20 in place of 10-20), so adding
        // is expected to show the limit hint instead of a period editor.
        edit.findViewById(R.id.add).performClick();
        // This hint is read by the platform message id, while the refusal on leaving uses the
        // app's own id.
        assertEquals(app.getString(R.string.hint_max_profile_entries), shownMessage(android.R.id.message));
        edit.onBackPressed();
        assertEquals(app.getString(R.string.profile_edit_too_much_periods, 6), shownMessage(R.id.message));
        assertFalse(edit.isFinishing());
    }

    /** A day edited before the screen turns is still returned when the editor is left. */
    @Test
    public void aDayEditedBeforeTheScreenTurnsIsReturned() {
        ProfileDay monday = ReflectionHelpers.callConstructor(ProfileDay.class);
        monday.setDayOfWeek(Weekday.MONDAY);
        Profile profile = new Profile();
        profile.setGroupId(HEATING);
        profile.getProfileDays().put(Weekday.MONDAY, monday);
        ActivityController<ProfileEditActivity> screen = Robolectric.buildActivity(ProfileEditActivity.class,
                ProfileEditActivity.createIntent(app, profile, Weekday.MONDAY)).setup();
        screen.get().addPeriod();
        Cloud.waitFor("period editor", () -> true);
        screen.get().onBackPressed();
        Cloud.waitFor("period added", () -> true);
        // The recreate comes after the edit, so the added period must survive in the new instance
        // for the result to be OK.
        screen.recreate();
        screen.get().onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(screen.get()).getResultCode());
    }

    /**
     * Waits once, then reads the text with the given id from the latest dialog.
     */
    private static String shownMessage(int id) {
        Cloud.waitFor("message", () -> true);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    /**
     * Returns the first laid-out row that accepts long clicks, or null if no row does.
     */
    private static View firstLongClickable(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isLongClickable()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
