package de.eq3.pscc.android.settings;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.settings.UserOverviewActivity;

@RunWith(RobolectricTestRunner.class)
public class UsersTest extends OnboardedApp {

    @Test
    public void renamesAPhoneOfTheHome() {
        UserOverviewActivity screen = open(UserOverviewActivity.class, UserOverviewActivity.createIntent(app));
        RecyclerView list = screen.findViewById(R.id.userOverviewListView);
        list.getChildAt(0).findViewById(R.id.row).performLongClick();
        screen.onRenameConfirmed("Tablet");
        waitForState("renamed", s -> s.path("clients").toString().contains("\"label\":\"Tablet\""));
    }
}
