package de.eq3.pscc.android.home;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.greenrobot.eventbus.EventBus;

import java.util.GregorianCalendar;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.testing.Cloud;
import de.eq3.pscc.android.ui.home.indoorclimate.VacationActivity;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ClimateMode;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport.ClimateSettings;

@RunWith(RobolectricTestRunner.class)
public class HeatingOperationModeTest extends HomeTestBase {

    private static final String ABSENCE = "/home/functionalHomes/INDOOR_CLIMATE/absenceType";

    /** What the operation mode dialog's OK posts: eco permanently, then back to automatic. */
    @Test
    public void setsEcoPermanentlyAndEndsIt() {
        openHome();
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.ECO, 0, new GregorianCalendar(), AbsenceMode.PERMANENT, true));
        waitState("eco", s -> s.at(ABSENCE).asText().equals("PERMANENT"));
        Cloud.waitFor("eco pushed", () -> ((HeatingHome) app.getCache().getHome().getFunctionalHomes()
                .get(FunctionCategory.INDOOR_CLIMATE)).getAbsenceType() == AbsenceMode.PERMANENT);
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.AUTOMATIC));
        waitState("automatic", s -> s.at(ABSENCE).asText().equals("NOT_ABSENT"));
    }

    /** Eco for a duration, then vacation (which replaces it), then automatic ends the vacation. */
    @Test
    public void ecoForADurationThenVacationThenItsEnd() {
        openHome();
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.ECO, 120, new GregorianCalendar(), AbsenceMode.PERIOD, true));
        waitState("eco for two hours", s -> s.at(ABSENCE).asText().equals("PERIOD"));
        GregorianCalendar end = new GregorianCalendar();
        end.add(GregorianCalendar.DAY_OF_MONTH, 7);
        EventBus.getDefault().post(new ClimateSettings(ClimateMode.VACATION, end, 15.5));
        waitState("vacation", s -> s.at(ABSENCE).asText().equals("VACATION"));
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
        vacation.findViewById(R.id.next).performClick();
        vacation.findViewById(R.id.next).performClick();
        waitState("vacation", s -> s.at(ABSENCE).asText().equals("VACATION"));
    }
}
