/*
 * Turns ClimateSettings events from the default EventBus into home API requests. AUTOMATIC ends
 * the current eco or vacation absence. ECO starts eco for a duration, permanently or until a time,
 * and VACATION starts a vacation until a time with a target temperature. Each request goes through
 * a lazily created HomeApiClient; success responses are ignored and errors are passed to
 * RestErrorHandler with the host. After dispatching, a ClimateStateHolder for the requested mode
 * is posted. Events arrive only between registerBus and unregisterBus, and the host-taking
 * constructor is needed because host is used throughout.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithDuration;
import de.eq3.pscc.android.api.dto.home.heating.ActivateEcoWithPeriod;
import de.eq3.pscc.android.api.dto.home.heating.ActivateVacation;
import de.eq3.pscc.android.data.model.Home;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.tabbed_home.home.HomeFragmentSupport;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HeatingOperationModeHandler
    extends HMIPBaseFragment {

    private final static String TAG = HeatingOperationModeHandler.class.getName();

    /**
     * Stays null when the no-argument constructor is used, yet every request and error path
     * dereferences it.
     */
    private BaseHomeActivity host;
    /**
     * Replaced with the cached home on each event, so the isPeriodActive and isVacationActive
     * checks see the current state.
     */
    private Home home;

    private HomeApiClient requestService;

    public HeatingOperationModeHandler() {
    }

    public HeatingOperationModeHandler(BaseHomeActivity host) {
        this.host = host;
        this.home = host.getCache().getHome();
    }

    /**
     * Ends an eco absence of either PERIOD or PERMANENT type, matching what isPeriodActive treats
     * as eco.
     */
    private void endPeriodMode() {

        getRequestService().deactivateAbsence(response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);
            }
        });
    }

    private void endVacationMode() {
        getRequestService().deactivateVacation(response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);

            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);

            }
        });
    }

    /**
     * Created on first use from the host's settings, cache and request queue, then reused for
     * later requests.
     */
    private HomeService getRequestService() {
        if (this.requestService == null) {
            requestService = new HomeApiClient(this.host.getApp().getSettings(), host.getCache(), host.getApp().getRequestQueue());
        }
        return requestService;
    }

    private boolean isPeriodActive() {
        HeatingHome indoorClimate = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
        // A missing indoor-climate entry or an inactive one counts as no eco absence, instead of
        // failing.
        return indoorClimate != null
            && indoorClimate.isActive()
            && (indoorClimate.getAbsenceType() == AbsenceMode.PERIOD || indoorClimate.getAbsenceType() == AbsenceMode.PERMANENT);
    }


    private boolean isVacationActive() {
        HeatingHome indoorClimate = (HeatingHome) home.getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
        return indoorClimate != null && indoorClimate.isActive() && (indoorClimate.getAbsenceType() == AbsenceMode.VACATION);
    }

    private void activateEcoForMinutes(int minutes) {

        // The minutes are multiplied by 60 before being passed on, so a 30-minute choice sends
        // 1800.
        ActivateEcoWithDuration duration = new ActivateEcoWithDuration(60 * minutes);
        getRequestService().activateEcoWithDuration(duration, response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);

            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);

            }
        });
    }

    private void activateEcoUntil(Calendar endTime) {

        // The end time is written with DateFormats.DATE_TIME_FORMAT, the same format the dialog
        // parses when reading the current absence end.
        String timeString = DateFormats.DATE_TIME_FORMAT.format(endTime.getTime());
        ActivateEcoWithPeriod period = new ActivateEcoWithPeriod(timeString);
        getRequestService().activateEcoWithPeriod(period, response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);

            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);

            }
        });
    }

    private void activateEcoPermanent() {

        getRequestService().activateAbsencePermanent(response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);

            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);

            }
        });
    }

    private void activateVacation(Calendar endTime, Double temperature) {
        Date date = endTime.getTime();
        // The vacation end is formatted with DateFormats.DATE_TIME_FORMAT, the same format as the
        // eco end time.
        String convertedDate = DateFormats.DATE_TIME_FORMAT.format(date.getTime());

        ActivateVacation vacation = new ActivateVacation(convertedDate, temperature);
        getRequestService().activateVacation(vacation, response -> {
        }, new ErrorCallback() {

            @Override
            public void onErrorResponse(int statusCode) {
                RestErrorHandler.handleHttpError(host, statusCode);
            }

            @Override
            public void onErrorResponse(int statusCode, ErrorResponse errorResponse) {
                RestErrorHandler.handleError(host, statusCode, errorResponse);

            }
        });
    }

    /**
     * The eco check runs first. If neither eco nor vacation is active, no request is sent.
     */
    private void endActiveAbsence() {
        if (isPeriodActive()) {
            endPeriodMode();
        } else if (isVacationActive()) {
            endVacationMode();
        }
    }

    private void applyEcoMode(
                              Calendar ecoEndTime,
                              Integer selectedDuration,
                              AbsenceMode absenceType,
                              Boolean timeSelected) {
        // In time mode the seek-bar choice decides between a duration and permanent eco, and other
        // absence types send nothing. In date mode the chosen end time is used no matter which
        // absence type is set.
        if (timeSelected) {
            switch (absenceType) {

                case PERIOD:
                    activateEcoForMinutes(selectedDuration);
                    break;
                case PERMANENT:
                    activateEcoPermanent();
                    break;
                default:
                    break;

            }
        } else {
            activateEcoUntil(ecoEndTime);
        }
    }


    private void applyVacationMode(Calendar vacationEndTime, Double target) {
        activateVacation(vacationEndTime, target);
    }

    /**
     * registerBus and unregisterBus must be paired; events posted while unregistered are not
     * handled.
     */
    public void registerBus() {
        EventBus.getDefault().register(this);
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, which touches the host and issues the
     * requests.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHeatingOperationModeRequest(HomeFragmentSupport.ClimateSettings settings) {

        String message = "HeatingOperationModeRequest: " + settings.mode;

        HomeFragmentSupport.ClimateMode operationMode = settings.mode;
        // index is used as the eco duration in minutes, time as the eco or vacation end, and
        // enabled as the time-mode flag.
        Integer selectedDuration = settings.index;
        Calendar time = settings.time;
        Double target = settings.target;
        AbsenceMode absenceState = settings.absenceState;
        Boolean timeSelected = settings.enabled;

        Home home = host.getCache().getHome();
        this.home = home;

        // Modes other than these three send no request but still post the state event below.
        switch (operationMode) {
            case AUTOMATIC:
                endActiveAbsence();
                break;
            case ECO:
                applyEcoMode(time, selectedDuration, absenceState, timeSelected);
                break;
            case VACATION:
                applyVacationMode(time, target);
                break;
        }
        // Posted right after the requests are issued and without waiting for their callbacks, so
        // it reports the requested mode rather than a confirmed one.
        EventBus.getDefault().post(new HomeFragmentSupport.ClimateStateHolder(operationMode));
    }

}
