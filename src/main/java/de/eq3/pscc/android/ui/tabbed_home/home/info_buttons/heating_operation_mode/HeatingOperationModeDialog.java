/*
 * Lets the user pick a heating operation mode and, for eco or vacation, page through extra
 * settings before confirming. newInstance sets the mode and host. onCreateView inflates the
 * layout, and loadState reads the home's indoor-climate absence state and the session settings,
 * then creates the page fragments. onStart builds the pager from buildFragmentList. On confirm,
 * the values are read back from the page fragments into a HomeFragmentSupport.ClimateSettings
 * event, which is posted on the default EventBus, where HeatingOperationModeHandler subscribes to
 * it. A confirmation is asked for first when party mode was active.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.settings.AppSettings;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.ViewPagerDots;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;
import de.eq3.pscc.android.ui.tabbed_home.HmipFragmentPagerAdapter;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HeatingOperationModeDialog
    extends DialogFragment {

    /**
     * Only set through newInstance; loadState, setupPager's caller chain and confirmChange all use
     * it, so it must be set before onCreateView runs.
     */
    private BaseHomeActivity host;
    /**
     * Decides which pages buildFragmentList appends and which branch onConfirmClicked takes when
     * building the event.
     */
    private HomeFragmentSupport.ClimateMode operationMode;

    private View contentView;
    private HeatingOperationModeSelectionFragment selectionFragment;
    private HeatingOperationModeEcoTimeDateFragment ecoFragment;
    private HeatingOperationModeVacationTimeDateFragment vacationTimeFragment;
    private HeatingOperationModeVacationTemperatureFragment vacationTemperatureFragment;

    private ViewPager pager;
    /**
     * These four fields are seeded by loadState from the home and the session settings,
     * overwritten on confirm, and exposed through the public getters.
     */
    private Calendar ecoEndTime;
    private Calendar vacationEndTime;
    private Integer selectedDuration;
    private AbsenceMode absenceType;

    private AppSettings settings;

    private View.OnClickListener buttonClickListener = v -> {
        onConfirmClicked(v);
    };

    /**
     * The selection page is always first. ECO appends one page and VACATION appends two, so a
     * vacation dialog has three pages. Any other mode shows only the selection page.
     */
    private List<HMIPBaseFragment> buildFragmentList() {
        List<HMIPBaseFragment> list = new ArrayList<>();
        list.add(selectionFragment);
        switch (operationMode) {
            case ECO:
                list.add(ecoFragment);
                break;
            case VACATION:
                list.add(vacationTimeFragment);
                list.add(vacationTemperatureFragment);
                break;
            default:
                break;
        }
        return list;
    }

    public static HeatingOperationModeDialog newInstance(HomeFragmentSupport.ClimateMode operationMode, BaseHomeActivity host) {
        HeatingOperationModeDialog heatingOperationModeDialog = new HeatingOperationModeDialog();
        // STYLE_NO_TITLE removes the dialog's title bar; theme 0 keeps the default theme.
        heatingOperationModeDialog.setStyle(STYLE_NO_TITLE, 0 );
        heatingOperationModeDialog.setOperationMode(operationMode);
        heatingOperationModeDialog.setHost(host);
        return heatingOperationModeDialog;
    }

    /**
     * Expects the cached home to contain an INDOOR_CLIMATE functional home that is a HeatingHome,
     * because its absence type is read without a null check.
     */
    private void loadState() {
        Home home = host.getCache().getHome();
        HeatingHome indoorClimate = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
        settings = host.getSession();
        this.absenceType = indoorClimate.getAbsenceType();
        this.selectedDuration = settings.getTimeAbsence();
        String absenceEndTime = indoorClimate.getAbsenceEndTime();
        // Only fills the eco end time when it is still null, so a value already held is not
        // replaced. If parsing fails, the trace is printed and the calendar keeps the current time
        // it was created with.
        if (this.ecoEndTime == null && absenceEndTime != null) {
            this.ecoEndTime = new GregorianCalendar();
            try {
                Date date = DateFormats.DATE_TIME_FORMAT.parse(absenceEndTime);
                this.ecoEndTime.setTimeInMillis(date.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The same end-time string is parsed again into a separate Calendar, so the eco and
        // vacation end times can later change independently.
        if (vacationEndTime == null && absenceEndTime != null) {
            this.vacationEndTime = new GregorianCalendar();

            try {
                Date date = DateFormats.DATE_TIME_FORMAT.parse(absenceEndTime);
                this.vacationEndTime.setTimeInMillis(date.getTime());

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The page fragments are recreated on every onCreateView; the selection page receives this
        // dialog.
        selectionFragment = new HeatingOperationModeSelectionFragment(this);
        ecoFragment = new HeatingOperationModeEcoTimeDateFragment();
        vacationTimeFragment = new HeatingOperationModeVacationTimeDateFragment();
        vacationTemperatureFragment = new HeatingOperationModeVacationTemperatureFragment();
    }

    /**
     * Nothing is sent unless the selection page reports a changed mode or the pager has moved past
     * the first page. The dialog is dismissed in every case.
     */
    private void onConfirmClicked(View source) {

        if (selectionFragment.isModeChanged() || pager.getCurrentItem() != 0) {

            Object message = null;
            // absence type before the change; leaving party mode needs a confirmation
            AbsenceMode mode = this.absenceType;
            Calendar time = null;
            Double target = null;
            Boolean timeSelected = null;
            HomeFragmentSupport.ClimateSettings climate = null;
            switch (operationMode) {
                case ECO:

                    // The eco page's values replace the dialog's state. The duration is also
                    // stored in the session settings, so the next loadState starts from it.
                    this.ecoEndTime = ecoFragment.getSelectedDateTime();
                    this.selectedDuration = ecoFragment.getEcoLevel();
                    this.absenceType = ecoFragment.getAbsenceType();
                    timeSelected = ecoFragment.isTimeSelected();
                    settings.setTimeAbsence(selectedDuration);

                    message = getString(R.string.cancel_party_mode_for_eco);
                    climate = new HomeFragmentSupport.ClimateSettings(operationMode, selectedDuration, ecoEndTime, absenceType, timeSelected);

                    break;
                case VACATION:
                    // The vacation end time comes from the time page and the target temperature
                    // from the temperature page.
                    absenceType = vacationTimeFragment.getSelectedMode();
                    time = vacationTimeFragment.getSelectedTime();
                    this.vacationEndTime = time;

                    target = vacationTemperatureFragment.getTemperature();

                    message = getString(R.string.cancel_party_mode_for_vacation);
                    climate = new HomeFragmentSupport.ClimateSettings(operationMode, vacationEndTime, target);
                    break;
                // AUTOMATIC posts its event at once and falls through to default. Because climate
                // stays null, no party-mode confirmation is shown and nothing is posted a second
                // time.
                case AUTOMATIC:
                    EventBus.getDefault().post(new HomeFragmentSupport.ClimateSettings(operationMode));
                default:
                    break;

            }
            if (climate != null) {

                // mode holds the absence type from before this confirm. When it was PARTY, the
                // event is held back until the user accepts the confirmation dialog.
                if (AbsenceMode.PARTY.equals(mode)) {
                    confirmChange((String) message, climate);
                } else {
                    EventBus.getDefault().post(climate);
                }
            }
        }
        // The confirmation dialog is shown on the host's fragment manager, not on this dialog's
        // child manager, so it stays open after this dismissal.
        this.dismiss();
    }

    /**
     * The positive choice posts onConfirm unchanged on the default EventBus; the negative choice
     * does nothing, so the change is dropped.
     */
    private void confirmChange(String message, Object onConfirm) {
        SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.change_mode), message, R.string.confirm, R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
            @Override
            public void onPositive() {
                EventBus.getDefault().post(onConfirm);
            }

            @Override
            public void onNegative() {

            }
        }).show(host.getSupportFragmentManager(), null);
    }

    private void setHost(BaseHomeActivity host) {
        this.host = host;
    }

    public AbsenceMode getAbsenceType() {
        return absenceType;
    }

    public Calendar getEcoEndTime() {
        return ecoEndTime;
    }

    public Integer getSelectedDuration() {
        return selectedDuration;
    }

    public HomeFragmentSupport.ClimateMode getOperationMode() {
        return operationMode;
    }

    public Calendar getVacationEndTime() {
        return vacationEndTime;
    }

    public void setOperationMode(HomeFragmentSupport.ClimateMode operationMode) {
        this.operationMode = operationMode;
    }

    /**
     * Runs on every onStart and builds a fresh adapter from the current mode, using the child
     * fragment manager. contentView must already be inflated. The dots indicator is then linked to
     * the pager.
     */
    public void setupPager() {
        ArrayList list = new ArrayList(buildFragmentList());
        HmipFragmentPagerAdapter adapter = new HmipFragmentPagerAdapter<HMIPBaseFragment>(getChildFragmentManager(), list);
        pager = contentView.findViewById(R.id.heating_operation_mode_pager);
        pager.setAdapter(adapter);

        ViewPagerDots dots = contentView.findViewById(R.id.heating_operation_mode_pager_dots);
        dots.setLayoutId(ViewPagerDots.DotLayout.HEATING_OPERATION_DOT_LAYOUT);
        dots.setupWithViewPager(pager);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated before loadState, and the confirm button is wired to
        // buttonClickListener.
        this.contentView = inflater.inflate(R.layout.dialog_heating_operation_mode, container);
        loadState();
        Button confirmButton = contentView.findViewById(R.id.heating_operation_mode_button);
        confirmButton.setOnClickListener(buttonClickListener);
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The pager is built here rather than in onCreateView, so it is rebuilt whenever the
        // dialog starts again.
        setupPager();
    }
}
