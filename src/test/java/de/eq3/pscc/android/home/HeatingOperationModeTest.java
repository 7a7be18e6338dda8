/*
 * Robolectric tests of the heating operation modes. They post ClimateSettings events on the
 * default EventBus, or use the vacation screen. After each post the tests poll the absence type in
 * the cloud state, and where a later step depends on it they also wait until the app's cached
 * heating home reports the same mode. The last test switches cooling on through another client,
 * opens the vacation screen, writes out its state while a hint dialog is up, and checks that OK
 * still closes the screen.
 */
package de.eq3.pscc.android.home;

import android.content.DialogInterface;
import android.content.Intent;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.GregorianCalendar;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.home.indoorclimate.VacationActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ClimateMode;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ClimateSettings;

@RunWith(RobolectricTestRunner.class)
public class HeatingOperationModeTest extends HomeTestBase {

    /**
     * JSON pointer to the indoor climate absence type; the tests expect PERMANENT, PERIOD,
     * VACATION and NOT_ABSENT there.
     */
    private static final String ABSENCE = "/home/functionalHomes/INDOOR_CLIMATE/absenceType";

    /** What the operation mode dialog's OK posts: eco permanently, then back to automatic. */
    @Test
    public void setsEcoPermanentlyAndEndsIt() {
        openHome();
        // Eco with 0 as the second argument and PERMANENT as the absence mode; the automatic post
        // later carries only its mode.
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.ECO, 0, new GregorianCalendar(), AbsenceMode.PERMANENT, true));
        waitState("eco", s -> s.at(ABSENCE).asText().equals("PERMANENT"));
        // The test waits for the cache as well as the server state, so the automatic post is made
        // while the app already holds eco.
        Cloud.waitFor("eco pushed", () -> ((HeatingHome) app.getCache().getHome().getFunctionalHomes()
                .get(FunctionCategory.INDOOR_CLIMATE)).getAbsenceType() == AbsenceMode.PERMANENT);
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.AUTOMATIC));
        waitState("automatic", s -> s.at(ABSENCE).asText().equals("NOT_ABSENT"));
    }

    /** Eco for a duration, then vacation (which replaces it), then automatic ends the vacation. */
    @Test
    public void ecoForADurationThenVacationThenItsEnd() {
        openHome();
        // Here the second argument is 120 with PERIOD, and the wait below names this two hours;
        // the permanent case passes 0.
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.ECO, 120, new GregorianCalendar(), AbsenceMode.PERIOD, true));
        waitState("eco for two hours", s -> s.at(ABSENCE).asText().equals("PERIOD"));
        // The vacation ends seven days from now, and 15.5 is passed along with that end time.
        GregorianCalendar end = new GregorianCalendar();
        end.add(GregorianCalendar.DAY_OF_MONTH, 7);
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.VACATION, end, 15.5));
        waitState("vacation", s -> s.at(ABSENCE).asText().equals("VACATION"));
        // As with eco, the cache must show the vacation before automatic is posted to end it.
        Cloud.waitFor("vacation pushed", () -> ((HeatingHome) app.getCache().getHome().getFunctionalHomes()
                .get(FunctionCategory.INDOOR_CLIMATE)).getAbsenceType() == AbsenceMode.VACATION);
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.AUTOMATIC));
        waitState("vacation ended", s -> s.at(ABSENCE).asText().equals("NOT_ABSENT"));
    }

    /** The More tab's vacation screen: end time page, temperature page, OK. */
    @Test
    public void theVacationScreenStartsAVacation() {
        openHome();
        VacationActivity vacation = Robolectric.buildActivity(VacationActivity.class, new Intent(app, VacationActivity.class)).setup().get();
        // Both clicks use the same next id, one per page; only after the second does the state
        // turn to VACATION.
        vacation.findViewById(R.id.next).performClick();
        vacation.findViewById(R.id.next).performClick();
        waitState("vacation", s -> s.at(ABSENCE).asText().equals("VACATION"));
    }

    /** While the home cools, the vacation screen's hint outlives the app's state being written out; OK then closes it. */
    @Test
    public void coolingHintOutlivesSavedStateAndClosesTheVacationScreen() throws IOException {
        openHome();
        // Cooling is switched through another client, so the app learns of it only through the
        // update that the next wait checks on its cached heating group.
        Cloud.post("/hmip/home/heating/setCooling", Cloud.otherClient(), "{\"cooling\":true}");
        Cloud.waitFor("cooling pushed", () -> Boolean.TRUE.equals(((HeatingGroup) app.getCache().getGroup(HEATING)).isCooling()));
        ActivityController<VacationActivity> vacation = Robolectric.buildActivity(VacationActivity.class, new Intent(app, VacationActivity.class)).setup();
        // The hint counts as up once the latest dialog exists and is showing.
        Cloud.waitFor("hint", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Cloud.writeOutState(vacation);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Cloud.waitFor("screen closed", () -> vacation.get().isFinishing());
    }
}
