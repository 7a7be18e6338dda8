package de.eq3.pscc.android.settings;

import android.view.ActionMode;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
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

    /** The delete question outlives the app's state being written out; delete then removes the other phone. */
    @Test
    public void deleteQuestionOutlivesSavedStateAndDeletesThePhone() {
        ActivityController<UserOverviewActivity> screen = askAboutTheOtherPhone(R.id.user_action_delete);
        Cloud.writeOutState(screen);
        screen.recreate();
        confirm();
        waitForState("phone deleted", st -> st.path("clients").size() == 2); // this app and the client that looks
    }

    /** A rename asked for another phone outlives the screen being recreated; confirming renames that phone. */
    @Test
    public void renameOutlivesRecreationAndRenamesThePhone() {
        ActivityController<UserOverviewActivity> screen = askAboutTheOtherPhone(R.id.user_action_rename);
        screen.recreate();
        ((EditText) dialog().findViewById(R.id.rename_textview)).setText("Tablet");
        confirm();
        waitForState("renamed", st -> st.path("clients").toString().contains("\"label\":\"Tablet\""));
    }

    /** Opens the phones screen with a second phone, selects that phone and opens the dialog of the given action. */
    private ActivityController<UserOverviewActivity> askAboutTheOtherPhone(int action) {
        Cloud.otherClient();
        ActivityController<UserOverviewActivity> screen = Robolectric.buildActivity(UserOverviewActivity.class,
                UserOverviewActivity.createIntent(app)).setup();
        RecyclerView list = screen.get().findViewById(R.id.userOverviewListView);
        Cloud.waitFor("both phones listed", () -> Cloud.frame(screen.get()) && list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.row).performLongClick(); // "observer" sorts before "test", this app
        ActionMode mode = screen.get().startActionMode(ReflectionHelpers.getField(screen.get(), "actionModeCallback"));
        mode.getMenu().performIdentifierAction(action, 0);
        dialog();
        return screen;
    }
}
