package de.eq3.pscc.android.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.profile.climate.Profile;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.profile.climate.ProfileActivity;
import de.eq3.pscc.android.ui.profile.climate.RoomProfileActivity;
import de.eq3.pscc.android.ui.profile.climate.edit.ProfileEditActivity;

@RunWith(RobolectricTestRunner.class)
public class HeatingProfileTest extends OnboardedApp {

    @Test
    public void addsAPeriodToMondayAndSavesTheWeekProfile() throws Exception {
        ListView profiles = open(RoomProfileActivity.class).findViewById(R.id.roomProfileList);
        Cloud.waitFor("profiles listed", () -> firstLongClickable(profiles) != null);
        firstLongClickable(profiles).performLongClick();
        Intent[] shown = new Intent[1];
        Cloud.waitFor("profile loaded", () -> (shown[0] = next()) != null);
        ProfileActivity week = open(ProfileActivity.class, shown[0]);

        ((ListView) week.findViewById(R.id.profileListView)).getChildAt(0).performClick();
        Intent editDay = shadowOf(week).getNextStartedActivityForResult().intent;
        ProfileEditActivity edit = Robolectric.buildActivity(ProfileEditActivity.class, editDay).setup().get();
        edit.addPeriod();
        Cloud.waitFor("period editor", () -> true);
        edit.onBackPressed();
        Cloud.waitFor("period added", () -> true);
        edit.onBackPressed();
        shadowOf(week).receiveResult(editDay, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        shadowOf(week).clickMenuItem(R.id.action_save_profile);

        String group = ((Profile) shown[0].getParcelableExtra("EXTRA_PROFILE")).getGroupId();
        Cloud.waitFor("saved", () -> {
            try {
                return call("/hmip/group/heating/getProfile", "{\"groupId\":\"" + group + "\",\"profileIndex\":\"PROFILE_1\"}")
                        .toString().contains("\"starttime\":\"12:00\"");
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    private static View firstLongClickable(ListView list) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).isLongClickable()) {
                return list.getChildAt(i);
            }
        }
        return null;
    }
}
