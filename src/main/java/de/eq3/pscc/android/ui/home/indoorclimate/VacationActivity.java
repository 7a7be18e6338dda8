/*
 * Runs a two-step screen that schedules vacation mode for the indoor-climate home. Step 0 picks
 * the end date and a quarter-hour time, step 1 picks a temperature on an arc, and the Next/OK
 * button moves between the steps or submits. vacationCalendar is the shared state: the date, hour
 * and minute pickers write into it, and each change runs updateTimeRange to keep the time at or
 * after the next allowed quarter hour, then refreshes the title and AM/PM text. Requests go
 * through HomeService with a cancellable progress dialog, and the activity finishes on success. On
 * create it may offer to end an active vacation, and if any heating group is cooling it shows a
 * hint that closes the screen once acknowledged.
 */
package de.eq3.pscc.android.ui.home.indoorclimate;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.cbcs.platform.api.dto.model.common.FunctionCategory;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.home.heating.ActivateVacation;
import de.eq3.pscc.android.api.dto.home.heating.DeactivateVacation;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.HomeService;
import de.eq3.pscc.android.cloud.request.HomeApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.Calendar;

public class VacationActivity extends BaseHomeActivity {

    /**
     * Minute picker labels: in allMinutes, index i means i*15 minutes. The shorter arrays drop
     * quarters that have already passed, so updateTimeRange adds minimumMinutes to their index.
     */
    private final static String[] allMinutes = new String[]{"00", "15", "30", "45"};
    private final static String[] quarterMinutes = new String[]{"15", "30", "45"};
    private final static String[] halfMinutes = new String[]{"30", "45"};
    private final static String[] threeQuarterMinutes = new String[]{"45"};
    LinearLayout periodLayout;
    LinearLayout temperatureLayout;
    Button nextButton;
    TextView vacationTitle;
    DatePicker datePicker;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    //controls to set the temperature
    OpenArcView arcView;
    StyledTemperature temperatureView;
    StyledTemperature touchTemperatureView;
    /**
     * The temperature to send, kept on 0.5 steps by roundToHalf.
     */
    private float vacationTemperature;
    private TextView postfixText = null;
    private ProgressDialog requestProgressDialog;
    private HomeService apiService = null;
    /**
     * End of the vacation. Its minute is always a multiple of 15, because onCreate truncates it
     * and every later write uses an index times 15.
     */
    private Calendar vacationCalendar;
    /**
     * Shared by the hour and minute pickers; onPickerChanged tells them apart by comparing the
     * picker instance.
     */
    private NumberPicker.OnValueChangeListener minuteChangeListener;
    private boolean is24Hour = false;
    //logic to show and hide temperature value
    private HideTemperatureRunnable hideTemperatureTask;
    private Handler handler;
    /**
     * 0 shows periodLayout and 1 shows temperatureLayout; only onBackPressed and advanceOrSubmit
     * change it.
     */
    private int wizardStep = 0;

    @Override
    public void onBackPressed() {
        // On the temperature step, Back returns to the period step instead of leaving the screen.
        if (wizardStep == 1) {
            wizardStep--;
            temperatureLayout.setVisibility(View.GONE);
            periodLayout.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);

        } else {
            super.onBackPressed();
        }
    }

    /**
     * Helper method to set values for {@code NumberPicker}.
     * The if-clause circumvents a problem when setting smaller values for a {@code NumberPicker}.
     */
    private void setPickerValues(NumberPicker numberPicker, String[] values) {
        // The order of calls depends on whether the range shrinks or grows, so the displayed array
        // is not shorter than the min..max range between calls. When shrinking, the new max is set
        // before the shorter array goes in; when growing, the longer array goes in first. For
        // example, going from allMinutes (max 3) to halfMinutes (max 1) takes the first branch.
        int maxMinutes = values.length - 1;

        if (maxMinutes < numberPicker.getMaxValue()) {
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(maxMinutes);
            numberPicker.setDisplayedValues(values);
        } else {
            numberPicker.setDisplayedValues(values);
            numberPicker.setMinValue(0);
            numberPicker.setMaxValue(maxMinutes);
        }
    }

    /**
     * Updates the time range selectable in the hour and minute pickers.
     */
    private void updateTimeRange() {
        // set minimum time range to now
        Calendar minTime = Calendar.getInstance();
        // Finds the next quarter strictly after now: 10:37 gives (2+1)*15 = 45, and 10:30 also
        // gives 45 because an exact quarter is skipped too.
        int nextAllowedMinutes = ((minTime.get(Calendar.MINUTE) / 15) + 1) * 15;
        // move to the next hour when the current one is used up
        if (nextAllowedMinutes == 60) {
            // From minute 45 onward the result is 60, which becomes quarter past the next hour:
            // 10:50 gives 11:15. Setting HOUR_OF_DAY to 24 lets the lenient Calendar roll over
            // into the next day.
            nextAllowedMinutes = 15;
            minTime.set(Calendar.HOUR_OF_DAY, minTime.get(Calendar.HOUR_OF_DAY) + 1);
        }

        minTime.set(Calendar.MINUTE, nextAllowedMinutes);

        // hours range, set only if same day
        int minimumMinutes = 0;
        // Limits apply only when the chosen date falls on the same day as the earliest allowed
        // time. Any later day allows hours 0..23 and all four quarters.
        if (DateFormats.isSameDay(vacationCalendar, minTime)) {
            // An hour earlier than the minimum is moved forward, so the stored time does not fall
            // before the earliest allowed hour.
            if (vacationCalendar.get(Calendar.HOUR_OF_DAY) < minTime.get(Calendar.HOUR_OF_DAY)) {
                vacationCalendar.set(Calendar.HOUR_OF_DAY, minTime.get(Calendar.HOUR_OF_DAY));
            }

            hourPicker.setMinValue(minTime.get(Calendar.HOUR_OF_DAY));

            // In the first allowed hour only quarters from nextAllowedMinutes onward are offered;
            // minimumMinutes records how many leading quarters were dropped.
            if (DateFormats.isSameHour(vacationCalendar, minTime)) {
                // set minutes range according to system time
                if (nextAllowedMinutes == 15) {
                    minimumMinutes = 1;
                    setPickerValues(minutePicker, quarterMinutes);
                } else if (nextAllowedMinutes == 30) {
                    minimumMinutes = 2;
                    setPickerValues(minutePicker, halfMinutes);
                } else if (nextAllowedMinutes == 45) {
                    minimumMinutes = 3;
                    setPickerValues(minutePicker, threeQuarterMinutes);
                } else {
                    Log.e("SelectDateFragment", "Unexpected nextAllowedMinutes value " + nextAllowedMinutes);
                }
            } else {
                setPickerValues(minutePicker, allMinutes);
            }

        } else { // different day than today
            hourPicker.setMinValue(0);
            setPickerValues(minutePicker, allMinutes);
        }

        // Turns the picker index back into minutes: with halfMinutes shown, index 1 ("45") plus
        // minimumMinutes 2 gives 3*15 = 45.
        vacationCalendar.set(Calendar.MINUTE, ((minutePicker.getValue() + minimumMinutes) * 15));
        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setWrapSelectorWheel(false);
    }

    /**
     * Create the progress dialog box with OnCancelListener configured.
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        // The dialog is indeterminate and cancellable. The listener runs when the user dismisses
        // it, and it cancels the pending request of that type.
        return ProgressDialog.show(
                this,
                "",
                getString(R.string.progress_dialog_text_submit_data),
                true,
                true,
                onCancelListener
        );
    }

    /**
     * Called when the progress dialog of the activation request is cancelled.
     */
    private void onActivateCancelled(DialogInterface dialogInterface) {
        apiService.cancelRequests(ActivateVacation.class);
    }

    private void onActivateSuccess(Void aVoid) {
        // The dialog is dismissed before finish so it is not left attached to the closing
        // activity.
        requestProgressDialog.dismiss();
        this.finish();
    }

    /**
     * Called when the progress dialog of the deactivation request is cancelled.
     */
    private void onDeactivateCancelled(DialogInterface dialog) {
        apiService.cancelRequests(DeactivateVacation.class);
    }

    private void onDeactivateSuccess(Void aVoid) {
        requestProgressDialog.dismiss();
        this.finish();
    }

    private float roundToHalf(float temperature) {
        // Rounds to the nearest 0.5: 17.3 gives round(34.6) = 35, so 17.5; 17.2 gives 34, so 17.0.
        return Math.round(temperature * 2) * 0.5f;
    }

    private void activateVacation() {
        // The request carries the end time formatted with DateFormats.DATE_TIME_FORMAT and the
        // chosen temperature.
        ActivateVacation activateVacation = new ActivateVacation(
                DateFormats.DATE_TIME_FORMAT.format(vacationCalendar.getTime()),
                vacationTemperature
        );
        // The dialog must be assigned before the request starts, because both the success and the
        // error callbacks dismiss it.
        requestProgressDialog = showProgressDialog(this::onActivateCancelled);
        apiService.activateVacation(activateVacation,
                this::onActivateSuccess,
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int statusCode) {
                        // Both error paths dismiss the dialog but keep the activity open, so the
                        // user can try again.
                        requestProgressDialog.dismiss();
                        RestErrorHandler.handleHttpError(VacationActivity.this, statusCode);
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ErrorResponse errResponse) {
                        requestProgressDialog.dismiss();
                        RestErrorHandler.handleError(VacationActivity.this, statusCode, errResponse);
                    }
                });
        requestProgressDialog.show();
    }

    private void deactivateVacation() {
        // Ends the current vacation; as with activation, the screen finishes on success.
        requestProgressDialog = showProgressDialog(this::onDeactivateCancelled);
        apiService.deactivateVacation(
                this::onDeactivateSuccess,
                new ErrorCallback() {
                    @Override
                    public void onErrorResponse(int statusCode) {
                        requestProgressDialog.dismiss();
                        RestErrorHandler.handleHttpError(VacationActivity.this, statusCode);
                    }

                    @Override
                    public void onErrorResponse(int statusCode, ErrorResponse errResponse) {
                        requestProgressDialog.dismiss();
                        RestErrorHandler.handleError(VacationActivity.this, statusCode, errResponse);
                    }
                });
        requestProgressDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation);

        periodLayout = (LinearLayout) findViewById(R.id.periodLayout);
        temperatureLayout = (LinearLayout) findViewById(R.id.temperatureLayout);

        nextButton = (Button) findViewById(R.id.next);
        vacationTitle = (TextView) findViewById(R.id.vacationTitle);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        hourPicker = (NumberPicker) findViewById(R.id.hour);
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        arcView = (OpenArcView) findViewById(R.id.roomConfigurationArcView);
        temperatureView = (StyledTemperature) findViewById(R.id.deviceConfigurationTextView);
        touchTemperatureView = (StyledTemperature) findViewById(R.id.deviceConfigurationOnTouchTextView);

        findViewById(R.id.next).setOnClickListener(this::onNextClicked);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        is24Hour = DateFormat.is24HourFormat(this);

        // The default end time is now, truncated down to the quarter (10:37 becomes 10:30);
        // onResume then moves it forward through updateTimeRange.
        vacationCalendar = Calendar.getInstance();
        vacationCalendar.add(Calendar.DAY_OF_YEAR, 0);
        vacationCalendar.set(Calendar.MINUTE, (vacationCalendar.get(Calendar.MINUTE) / 15) * 15);

        apiService = new HomeApiClient(getSession(), getCache(), getApp().getRequestQueue());

        View amPmLayout = findViewById(R.id.custom_clock_include);
        // The AM/PM label exists only in layouts that include the custom clock; otherwise
        // postfixText stays null and updateDateText skips it.
        if (amPmLayout != null) {
            postfixText = (TextView) amPmLayout.findViewById(R.id.customTimePickerPostfixText);
        }
        PickerUtils.styleDatePicker(datePicker);


        // onResume attaches this same listener to both pickers.
        minuteChangeListener = this::onPickerChanged;
        PickerUtils.styleNumberPicker(minutePicker);
        PickerUtils.styleNumberPicker(hourPicker);

        hideTemperatureTask = new HideTemperatureRunnable();
        handler = new Handler();

        HeatingHome home = (HeatingHome) getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
        // this is the initial temperature for the vacation feature
        if (home != null) {
            // Starts from the home's eco temperature, or 17.0 when there is no indoor-climate
            // home; onResume rounds it to 0.5.
            vacationTemperature = Double.valueOf(home.getEcoTemperature()).floatValue();
        } else {
            vacationTemperature = 17.0f;
        }

        // If a vacation is already active, the user is offered to end it. Cancelling keeps the
        // screen open, and submitting at step 1 also works while a vacation is set.
        if (home != null && home.getAbsenceType() == AbsenceMode.VACATION) {
            final String translatedTitle = getString(R.string.vacation_mode);

            SimpleTwoOptionDecisionDialogFragment
                    .newInstance(
                            getString(R.string.deactivate_heating_mode_title, translatedTitle),
                            getString(R.string.deactivate_heating_mode_message, translatedTitle),
                            R.string.confirm,
                            R.string.cancel,
                            new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                @Override
                                public void onPositive() {
                                    deactivateVacation();
                                }

                                @Override
                                public void onNegative() {
                            /* no-op */
                                }
                            }
                    )
                    .show(getSupportFragmentManager(), null);
        }

        // check if there is any cooling group, otherwise no change allowed
        boolean noModeDuringCooling = false;

        // Any one cooling group is enough to block the change; Boolean.TRUE.equals treats a null
        // value as not cooling.
        for (HeatingGroup group : getCache().getHeatingGroups()) {
            if (Boolean.TRUE.equals(group.isCooling())) {
                // found
                noModeDuringCooling = true;
                break;
            }
        }

        if (noModeDuringCooling) {
            final String translatedTitle = getString(R.string.vacation_mode);

            // Acknowledging the hint closes the screen; cancelling it does nothing.
            SimpleHintDialogFragment
                    .createWithListener(translatedTitle, getString(R.string.no_mode_change_during_cooling, translatedTitle),
                            R.string.ok, new SimpleHintDialogFragment.HintListener() {
                                @Override
                                public void onGotIt() {
                                    finish();
                                }

                                @Override
                                public void onCancelled() {
                                /* no-op */
                                }
                            })
                    .show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // The pickers' listeners and any pending hide are removed so no callback reaches the views
        // while paused; onResume attaches the listeners again.
        hourPicker.setOnValueChangedListener(null);
        minutePicker.setOnValueChangedListener(null);
        handler.removeCallbacks(hideTemperatureTask);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds the date picker from vacationCalendar, with onDateChanged as its callback.
        datePicker.init(vacationCalendar.get(Calendar.YEAR),
                vacationCalendar.get(Calendar.MONTH),
                vacationCalendar.get(Calendar.DAY_OF_MONTH),
                this::onDateChanged);

        // Selectable dates run from the start of today to one year later.
        Calendar today = DateFormats.startOfDay(System.currentTimeMillis());
        Calendar yearLater = (Calendar) today.clone();
        yearLater.add(Calendar.YEAR, 1);
        datePicker.setMinDate(today.getTimeInMillis());
        datePicker.setMaxDate(yearLater.getTimeInMillis());

        minutePicker.setOnValueChangedListener(minuteChangeListener);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Displayed values are cleared before the range is reset to 0..3 and set again afterwards.
        // As in setPickerValues, this keeps the range and the array from disagreeing in size.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(3);
        minutePicker.setDisplayedValues(allMinutes);

        hourPicker.setValue(vacationCalendar.get(Calendar.HOUR_OF_DAY));
        hourPicker.setFormatter(this::formatHour);
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setOnValueChangedListener(minuteChangeListener);
        // Clamps the restored time to the earliest allowed quarter and narrows the pickers to
        // match.
        updateTimeRange();

        updateUntilText();
        updateDateText();

        // The stored temperature is snapped to 0.5 before it is shown, so the value sent matches
        // the one displayed.
        float temperature = roundToHalf(vacationTemperature);
        arcView.setValue(temperature);
        setTemperatureDisplay(temperature);
        vacationTemperature = temperature;

        ThumbChangeListener onValueChanged = new ThumbChangeListener();
        arcView.addValueListener(onValueChanged);
    }

    public void advanceOrSubmit() {
        if (wizardStep == 0) {
            wizardStep++;
            temperatureLayout.setVisibility(View.VISIBLE);
            periodLayout.setVisibility(View.GONE);
            nextButton.setText(R.string.ok);


        } else if (wizardStep == 1) {
            // With no indoor-climate home, pressing OK on this step does nothing.
            HeatingHome home = (HeatingHome) getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
            if (home != null) {
                AbsenceMode currentAbsenceMode = home.getAbsenceType();
                // Activates directly when no absence mode is active or a vacation is already set.
                // Any other absence mode needs the user's confirmation first.
                if (currentAbsenceMode == AbsenceMode.NOT_ABSENT || currentAbsenceMode == AbsenceMode.VACATION) {
                    activateVacation();
                } else {
                    String modeMessage;

                    switch (currentAbsenceMode) {
                        case PERIOD:
                        case PERMANENT:
                            modeMessage = getString(R.string.cancel_eco_mode_for_vacation);
                            break;
                        case PARTY:
                            modeMessage = getString(R.string.cancel_party_mode_for_vacation);
                            break;
                        // Other modes get an empty message, but the confirmation dialog is still
                        // shown.
                        default:
                            modeMessage = "";
                            break;
                    }

                    SimpleTwoOptionDecisionDialogFragment
                            .newInstance(
                                    getString(R.string.vacation_mode),
                                    modeMessage,
                                    R.string.confirm,
                                    R.string.cancel,
                                    new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                        @Override
                                        public void onPositive() {
                                            activateVacation();
                                        }

                                        @Override
                                        public void onNegative() {
                                    /* no-op */
                                        }
                                    }
                            )
                            .show(getSupportFragmentManager(), null);
                }
            }
        }
    }


    private String formatHour(int hour) {
        return DateFormats.formatHour(this, hour);
    }

    private void setTemperatureDisplay(float temperature) {
        temperatureView.setTemperature(temperature);
        touchTemperatureView.setTemperature(temperature);
    }

    /**
     * Calendar months are zero-based like DatePicker's monthOfYear, so the value is stored as
     * given.
     */
    private void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        vacationCalendar.set(Calendar.YEAR, year);
        vacationCalendar.set(Calendar.MONTH, monthOfYear);
        vacationCalendar.set(Calendar.DATE, dayOfMonth);

        updateTimeRange();
        updateUntilText();
        updateDateText();
    }

    private void onPickerChanged(NumberPicker picker, int oldValue, int newValue) {
        if (picker == minutePicker) {
            // The minute is stored here as index*15; updateTimeRange then rewrites it, adding the
            // minimumMinutes offset when the list has been shortened.
            vacationCalendar.set(Calendar.MINUTE, newValue * 15);
        } else {
            vacationCalendar.set(Calendar.HOUR_OF_DAY, newValue);
        }

        updateTimeRange();
        updateUntilText();
        updateDateText();
    }

    private void updateDateText() {
        if (postfixText != null) {
            // The postfix is cleared in 24-hour mode and shows AM or PM otherwise.
            if (is24Hour) {
                postfixText.setText("");
            } else {
                postfixText.setText(DateFormats.formatAmPm(vacationCalendar.getTimeInMillis()));
            }
        }
    }

    private void updateUntilText() {
        String s = getString(
                R.string.vacation_until,
                DateFormats.formatRelativeDate(this, vacationCalendar)
        );
        vacationTitle.setText(s);
    }

    private void onNextClicked(View view) {
        advanceOrSubmit();
    }

    /**
     * Hides the temperature shown while the arc thumb is moved.
     */
    private class HideTemperatureRunnable implements Runnable {
        /**
         * One instance is kept so removeCallbacks can cancel exactly the pending post.
         */
        @Override
        public void run() {
            touchTemperatureView.setVisibility(View.INVISIBLE);
        }
    }

    private class ThumbChangeListener implements ArcValueListener {
        @Override
        public void onValueChanged(float temperature, boolean intermediate) {
            // Rounded to 0.5 whether or not the change is intermediate, so the stored value always
            // lies on that step.
            float rounded = roundToHalf(temperature);
            setTemperatureDisplay(rounded);
            vacationTemperature = rounded;

            touchTemperatureView.setVisibility(View.VISIBLE);
            // Posting again on every change hides the touch readout 500 ms after the last
            // movement, not the first.
            handler.removeCallbacks(hideTemperatureTask);
            handler.postDelayed(hideTemperatureTask, 500);
        }
    }
}
