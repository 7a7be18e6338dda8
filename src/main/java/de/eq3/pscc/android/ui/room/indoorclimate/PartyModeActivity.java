/*
 * Lets the user start party mode for one heating group in two pages: first an end date and a
 * quarter-hour time, then a target temperature set on an arc. The date, hour and minute pickers
 * all write into the shared selectedTime. Each change reruns updateTimeLimits, so on the current
 * day no time before the next quarter hour can be chosen. On opening, the screen offers to end a
 * party already running in eco mode, and it closes once the user acknowledges that a group is
 * cooling. Activation and deactivation show a cancellable progress dialog and close the screen on
 * success.
 */
package de.eq3.pscc.android.ui.room.indoorclimate;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import de.eq3.cbcs.platform.api.dto.model.common.ThermostatMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.api.dto.group.heating.ActivatePartyMode;
import de.eq3.pscc.android.api.dto.group.heating.DeactivatePartyMode;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.data.model.groups.HeatingGroup;
import de.eq3.pscc.android.data.model.homes.HeatingHome;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.helper.RestErrorHandler;
import de.eq3.pscc.android.service.ErrorCallback;
import de.eq3.pscc.android.service.GroupService;
import de.eq3.pscc.android.cloud.request.GroupApiClient;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleHintDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.view.OpenArcView;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.StyledTemperature;
import de.eq3.pscc.android.view.listener.ArcValueListener;

import java.util.Calendar;

public class PartyModeActivity extends BaseHomeActivity {

    /**
     * Minute picker values. Picker index i stands for minute (i + offset) * 15, where the offset
     * counts the leading quarters that were dropped; index 0 of MINUTE_OPTIONS_FROM_30 means
     * minute 30.
     */
    private static final String[] ALL_MINUTE_OPTIONS = {"00", "15", "30", "45"};
    private static final String[] MINUTE_OPTIONS_FROM_15 = {"15", "30", "45"};
    private static final String[] MINUTE_OPTIONS_FROM_30 = {"30", "45"};
    private static final String[] MINUTE_OPTIONS_FROM_45 = {"45"};

    LinearLayout periodLayout;
    LinearLayout temperatureLayout;
    Button nextButton;
    TextView titleView;
    DatePicker datePicker;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    OpenArcView arcView;
    StyledTemperature currentTemperatureView;
    StyledTemperature touchTemperatureView;

    private TextView clockPostfixView = null;
    private String groupId;
    /**
     * End of the party period. The pickers, the title, the AM/PM suffix and the request all read
     * or write this one Calendar.
     */
    private Calendar selectedTime;
    /**
     * Setpoint sent with the request; onResume and the arc listener keep it on half-degree steps.
     */
    private float setPointTemperature;
    /**
     * 0 shows the period page and 1 the temperature page; onNextStep and onBackPressed move
     * between them.
     */
    private int pageIndex = 0;
    private NumberPicker.OnValueChangeListener minuteChangeListener;
    private GroupService partyModeService = null;
    private ProgressDialog progressDialog;
    private boolean is24HourFormat = false;
    private PartyModeActivity.HideClockRunnable hideClockTask;
    private Handler handler;

    public static Intent createIntent(Context context, String groupId) {
        Intent intent = new Intent(context, PartyModeActivity.class);
        intent.putExtra("GROUP_ID", groupId);
        return intent;
    }

    /**
     * Shows an indeterminate, cancelable dialog. Its cancel listener lets callers cancel the
     * pending request.
     */
    private ProgressDialog showProgressDialog(DialogInterface.OnCancelListener onCancelListener) {
        return ProgressDialog.show(this,
                "",
                getString(R.string.progress_dialog_text_submit_data),
                true,
                true,
                onCancelListener);
    }

    private void onNextClicked(View b) {
        onNextStep();
    }

    @Override
    public void onBackPressed() {
        // On the temperature page, Back returns to the period page instead of leaving the screen.
        if (pageIndex == 1) {
            pageIndex--;
            temperatureLayout.setVisibility(View.GONE);
            periodLayout.setVisibility(View.VISIBLE);
            nextButton.setText(R.string.next);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vacation);
        periodLayout = findViewById(R.id.periodLayout);
        temperatureLayout = findViewById(R.id.temperatureLayout);
        nextButton = findViewById(R.id.next);
        titleView = findViewById(R.id.vacationTitle);
        datePicker = findViewById(R.id.datePicker);
        hourPicker = findViewById(R.id.hour);
        minutePicker = findViewById(R.id.minute);
        arcView = findViewById(R.id.roomConfigurationArcView);
        currentTemperatureView = findViewById(R.id.deviceConfigurationTextView);
        touchTemperatureView = findViewById(R.id.deviceConfigurationOnTouchTextView);
        findViewById(R.id.next).setOnClickListener(view -> onNextClicked(view));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        is24HourFormat = DateFormat.is24HourFormat(this);
        // Starts from now, with the minutes rounded down to the quarter hour, so 10:37 becomes
        // 10:30. On today, updateTimeLimits later moves this up to the first allowed slot.
        selectedTime = Calendar.getInstance();
        selectedTime.setTimeInMillis(System.currentTimeMillis());
        selectedTime.set(Calendar.MINUTE, selectedTime.get(Calendar.MINUTE) / 15 * 15);
        partyModeService = new GroupApiClient(getApp().getSettings(), getCache(), getApp().getRequestQueue());

        // The include with the AM/PM suffix may be absent. Then clockPostfixView stays null and
        // updateClockText does nothing.
        View clockInclude = findViewById(R.id.custom_clock_include);
        if (clockInclude != null) {
            clockPostfixView = clockInclude.findViewById(R.id.customTimePickerPostfixText);

        }
        PickerUtils.styleDatePicker(datePicker);

        // One listener serves both pickers, and onMinuteOrHourChanged tells them apart by
        // identity.
        minuteChangeListener = (picker, oldValue, newValue) -> onMinuteOrHourChanged(picker, oldValue, newValue);
        PickerUtils.styleNumberPicker(minutePicker);
        PickerUtils.styleNumberPicker(hourPicker);

        hideClockTask = new PartyModeActivity.HideClockRunnable();
        handler = new Handler();

        groupId = getIntent().getStringExtra("GROUP_ID");
        // The cast expects the id to name a heating group. Without a group, or without its
        // setpoint, 21 degrees is used.
        HeatingGroup group = (HeatingGroup) getCache().getGroup(groupId);

        if (group != null && group.getSetPointTemperature() != null) {
            setPointTemperature = group.getSetPointTemperature().floatValue();
        } else {
            setPointTemperature = 21f;
        }

        // When the group is in eco mode with party active, the user is first offered to end that
        // party. Confirming sends a deactivation and closes the screen on success.
        if (group != null && group.getControlMode() == ThermostatMode.ECO && group.isPartyMode()) {
            final String modeTitle = getString(R.string.party_mode);
            SimpleTwoOptionDecisionDialogFragment.newInstance(getString(R.string.deactivate_heating_mode_title, modeTitle),
                    getString(R.string.deactivate_heating_mode_message, modeTitle),
                    R.string.confirm, R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                        @Override
                        public void onPositive() {
                            deactivateParty();
                        }

                        @Override
                        public void onNegative() {

                        }
                    }).show(getSupportFragmentManager(), null);
        }

        // If any heating group reports cooling as true, a hint is shown. Acknowledging it closes
        // the screen, while cancelling leaves the screen open.
        boolean cooling = false;
        for (HeatingGroup coolingGroup : getCache().getHeatingGroups()) {
            if (Boolean.TRUE.equals(coolingGroup.isCooling())) {
                cooling = true;
                break;
            }
        }
        if (cooling) {
            final String modeTitle = getString(R.string.party_mode);
            SimpleHintDialogFragment.createWithListener(modeTitle,
                    getString(R.string.no_mode_change_during_cooling, modeTitle),
                    R.string.ok, new SimpleHintDialogFragment.HintListener() {
                        @Override
                        public void onGotIt() {
                            finish();
                        }

                        @Override
                        public void onCancelled() {

                        }
                    }).show(getSupportFragmentManager(), null);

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

    private void updateTitle() {
        // Shows the chosen end as a relative date and time; called after every picker change.
        String clazz = getString(R.string.party_until, DateFormats.formatRelativeDateTime(this, selectedTime));
        titleView.setText(clazz);
    }

    @Override
    public void onPause() {
        // Detaches the picker listeners and drops a pending hide of the touch temperature, so it
        // cannot run while paused.
        hourPicker.setOnValueChangedListener(null);
        minutePicker.setOnValueChangedListener(null);
        handler.removeCallbacks(hideClockTask);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reinitialising from selectedTime restores the chosen date after a pause. The allowed
        // range runs from the start of today to one year later.
        datePicker.init(selectedTime.get(Calendar.YEAR),
                selectedTime.get(Calendar.MONTH),
                selectedTime.get(Calendar.DAY_OF_MONTH),
                (datePicker, year, month, dayOfMonth) -> onDateChanged(datePicker, year, month, dayOfMonth));
        Calendar from = DateFormats.startOfDay(System.currentTimeMillis());
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.YEAR, 1);
        datePicker.setMinDate(from.getTimeInMillis());
        datePicker.setMaxDate(to.getTimeInMillis());

        minutePicker.setOnValueChangedListener(minuteChangeListener);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // Displayed values are cleared before the range is set to 0..3, because NumberPicker
        // rejects a displayed-values array shorter than its range.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(3);
        minutePicker.setDisplayedValues(ALL_MINUTE_OPTIONS);

        // The hour picker holds the 24-hour value; formatHour renders it through DateFormats.
        hourPicker.setValue(selectedTime.get(Calendar.HOUR_OF_DAY));
        hourPicker.setFormatter(value -> formatHour(value));
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setOnValueChangedListener(minuteChangeListener);

        // Runs after the pickers are set up, because it narrows their ranges and reads the minute
        // picker back into selectedTime.
        updateTimeLimits();

        updateTitle();
        updateClockText();

        // Snaps a stored setpoint such as 21.3 to 21.5 before the arc and the labels show it.
        float temperature = roundToHalfDegree(setPointTemperature);
        arcView.setValue(temperature);
        setTemperatureViews(temperature);
        setPointTemperature = temperature;
        PartyModeActivity.TemperatureArcListener arcViewListener = new PartyModeActivity.TemperatureArcListener();
        arcView.setValueListener(arcViewListener);
    }

    /**
     * Limits the pickers so the end cannot fall before the next quarter hour after now, then
     * writes the resulting hour and minute back into selectedTime.
     */
    private void updateTimeLimits() {
        Calendar nextTime = Calendar.getInstance();
        int minute = nextTime.get(Calendar.MINUTE);
        int quarterOfHour = minute / 15;
        // Example: at 10:37 the quarter is 2, so the next allowed minute is 45. At 10:50 it would
        // be 60, so the hour moves to 11 and the minutes to 15, giving 11:15.
        int nextAllowedMinutes = (quarterOfHour + 1) * 15;
        // offset of the first displayed minute option in quarters of an hour
        int minuteOffset = 0;

        if (nextAllowedMinutes == 60) {
            // At 23:xx this sets hour 24, which the lenient default Calendar rolls over to the
            // next day. isSameDay then fails, so no limits apply.
            nextTime.set(Calendar.HOUR_OF_DAY, nextTime.get(Calendar.HOUR_OF_DAY) + 1);
            nextAllowedMinutes = 15;
        }
        nextTime.set(Calendar.MINUTE, nextAllowedMinutes);

        // Wenn nicht der heutige Tag selektiert ist, dann gibt es kein Problem.
        // Kommt am aktuellen Tag eine andere Zeit, also nicht +.15 dann koennen
        // wir alles anbieten. Nur wenn am heutigen Tag und um die +15 rum, dann
        // werden die Optionen eingeschraenkt.
        if (DateFormats.isSameDay(selectedTime, nextTime)) {

            // On today, an hour earlier than the allowed one is raised to the earliest allowed
            // hour.
            if (selectedTime.get(Calendar.HOUR_OF_DAY) < nextTime.get(Calendar.HOUR_OF_DAY)) {
                selectedTime.set(Calendar.HOUR_OF_DAY, nextTime.get(Calendar.HOUR_OF_DAY));
            }

            hourPicker.setMinValue(nextTime.get(Calendar.HOUR_OF_DAY));

            // Leading quarters are dropped only within the earliest hour, and the offset records
            // how many. At 10:37, index 0 shows 45 and the offset is 3.
            if (DateFormats.isSameHour(selectedTime, nextTime)) {
                if (nextAllowedMinutes == 15) {
                    configurePicker(minutePicker, MINUTE_OPTIONS_FROM_15);
                    minuteOffset = 1;
                } else if (nextAllowedMinutes == 30) {
                    configurePicker(minutePicker, MINUTE_OPTIONS_FROM_30);
                    minuteOffset = 2;
                } else if (nextAllowedMinutes == 45) {
                    configurePicker(minutePicker, MINUTE_OPTIONS_FROM_45);
                    minuteOffset = 3;
                } else {
                    Log.e("SelectDateFragment", "Unexpected nextAllowedMinutes value " + nextAllowedMinutes);
                }

            } else {
                configurePicker(minutePicker, ALL_MINUTE_OPTIONS);
            }
        } else {
            // Any other day allows every hour and all four quarters.
            hourPicker.setMinValue(0);
            configurePicker(minutePicker, ALL_MINUTE_OPTIONS);
        }

        // Reads the minute back from the picker after its range changed. Index 1 with offset 2
        // gives minute 45.
        selectedTime.set(Calendar.MINUTE, (minutePicker.getValue() + minuteOffset) * 15);
        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setWrapSelectorWheel(false);
    }

    /**
     * The order matters because NumberPicker checks the displayed-values length against its range.
     * When shrinking, the max is lowered before the shorter array is set; when growing, the longer
     * array is set before the max is raised.
     */
    private void configurePicker(NumberPicker picker, String[] displayedValues) {
        if (displayedValues.length - 1 < picker.getMaxValue()) {
            picker.setMinValue(0);
            picker.setMaxValue(displayedValues.length - 1);
            picker.setDisplayedValues(displayedValues);
        } else {
            picker.setDisplayedValues(displayedValues);
            picker.setMinValue(0);
            picker.setMaxValue(displayedValues.length - 1);
        }
    }

    /**
     * Minute picker values are quarter indexes and hour picker values are hours. After storing the
     * new value, updateTimeLimits reapplies the offset and may move the time to the earliest
     * allowed slot.
     */
    private void onMinuteOrHourChanged(NumberPicker numberPicker, int oldValue, int newValue) {
        if (numberPicker == minutePicker) {
            selectedTime.set(Calendar.MINUTE, newValue * 15);
        } else {
            selectedTime.set(Calendar.HOUR_OF_DAY, newValue);
        }
        updateTimeLimits();

        updateTitle();
        updateClockText();
    }

    /**
     * The month is zero-based, as Calendar expects, so it is stored unchanged.
     */
    private void onDateChanged(DatePicker datePicker, int year, int month, int dayOfMonth) {
        selectedTime.set(Calendar.YEAR, year);
        selectedTime.set(Calendar.MONTH, month);
        selectedTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        updateTimeLimits();

        updateTitle();
        updateClockText();
    }

    private String formatHour(int hour) {
        return DateFormats.formatHour(this, hour);
    }

    /**
     * On page 0 this switches to the temperature page. On page 1 it sends the request, first
     * asking for confirmation when another absence mode is active.
     */
    public void onNextStep() {
        if (pageIndex == 0) {
            pageIndex++;
            temperatureLayout.setVisibility(View.VISIBLE);
            periodLayout.setVisibility(View.GONE);
            nextButton.setText(R.string.ok);
        } else if (pageIndex == 1) {
            // onDone
            HeatingHome heatingHome = (HeatingHome) getCache().getHome().getFunctionalHomes().get(FunctionCategory.INDOOR_CLIMATE);
            // Without an indoor-climate home, nothing is sent and the screen stays open.
            if (heatingHome != null) {
                AbsenceMode absenceType = heatingHome.getAbsenceType();
                // With no absence, or with an existing party, the new party is sent without
                // asking.
                if (absenceType == AbsenceMode.NOT_ABSENT ||
                        absenceType == AbsenceMode.PARTY) {
                    activateParty();
                } else {
                    // show confirm dialog
                    String title = "";
                    String msg = "";
                    // Eco period, permanent eco and vacation each get their own message. Any other
                    // absence type leaves the title and message empty, but the dialog is still
                    // shown.
                    switch (absenceType) {
                        case PERIOD:
                        case PERMANENT:
                            title = getString(R.string.change_mode);
                            msg = getString(R.string.cancel_eco_mode_for_party);
                            break;
                        case VACATION:
                            title = getString(R.string.change_mode);
                            msg = getString(R.string.cancel_vacation_mode_for_party);
                            break;
                    }
                    SimpleTwoOptionDecisionDialogFragment.newInstance(title,
                            msg,
                            R.string.confirm,
                            R.string.cancel, new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {
                                @Override
                                public void onPositive() {
                                    activateParty();
                                }

                                @Override
                                public void onNegative() {

                                }
                            }).show(getSupportFragmentManager(), null);
                }


            }
        }
    }

    /**
     * Cancelling the progress dialog cancels the outstanding activation requests at the service.
     */
    private void onActivateCancelled(DialogInterface dialogInterface) {
        partyModeService.cancelRequests(ActivatePartyMode.class);
    }

    /**
     * Success closes the screen; errors are handled by the callback in activateParty.
     */
    private void onActivateDone(Void aVoid) {
        progressDialog.dismiss();
        finish();
    }

    private void onDeactivateCancelled(DialogInterface dialogInterface) {
        partyModeService.cancelRequests(DeactivatePartyMode.class);
    }

    private void onDeactivateDone(Void aVoid) {
        progressDialog.dismiss();
        finish();
    }

    /**
     * Rounds to the nearest half degree: 21.2 gives round(42.4) = 42, which is 21.0, and 21.3
     * gives round(42.6) = 43, which is 21.5.
     */
    private float roundToHalfDegree(float temperature) {
        return (float) Math.round(temperature * 2) / 2;
    }

    /**
     * Sends the group id, the end time formatted with DateFormats.DATE_TIME_FORMAT, and the
     * setpoint. Both error callbacks dismiss the progress dialog and pass the error to
     * RestErrorHandler, leaving the screen open.
     */
    private void activateParty() {
        ActivatePartyMode activatePartyModeDto
                = new ActivatePartyMode(groupId, DateFormats.DATE_TIME_FORMAT.format(selectedTime.getTime()), setPointTemperature);

        progressDialog = showProgressDialog(dialogInterface -> onActivateCancelled(dialogInterface));

        partyModeService.activatePartyMode(activatePartyModeDto, aVoid -> onActivateDone(aVoid), new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError(PartyModeActivity.this, errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();
                RestErrorHandler.handleError(PartyModeActivity.this, errorCode, errorResponse);
            }
        });
        progressDialog.show();
    }

    /**
     * Ends the running party for this group, with the same dialog, success and error flow as
     * activateParty.
     */
    private void deactivateParty() {
        progressDialog = showProgressDialog(dialogInterface -> onDeactivateCancelled(dialogInterface));

        DeactivatePartyMode deactivatePartyModeDto = new DeactivatePartyMode(groupId);

        partyModeService.deactivatePartyMode(deactivatePartyModeDto, aVoid -> onDeactivateDone(aVoid), new ErrorCallback() {
            @Override
            public void onErrorResponse(int errorCode) {
                progressDialog.dismiss();
                RestErrorHandler.handleHttpError(PartyModeActivity.this, errorCode);
            }

            @Override
            public void onErrorResponse(int errorCode, ErrorResponse errorResponse) {
                progressDialog.dismiss();
                RestErrorHandler.handleError(PartyModeActivity.this, errorCode, errorResponse);
            }
        });
        progressDialog.show();
    }

    private void setTemperatureViews(float v) {
        currentTemperatureView.setTemperature(v);
        touchTemperatureView.setTemperature(v);
    }

    /**
     * In 12-hour mode the suffix shows AM or PM for selectedTime; in 24-hour mode it is blank.
     */
    private void updateClockText() {
        if (clockPostfixView != null) {
            if (is24HourFormat) {
                clockPostfixView.setText("");
            } else {
                clockPostfixView.setText(DateFormats.formatAmPm(selectedTime.getTimeInMillis()));
            }
        }
    }

    /**
     * Hides the touch temperature label; the arc listener schedules it through the handler.
     */
    private class HideClockRunnable implements Runnable {

        @Override
        public void run() {
            touchTemperatureView.setVisibility(View.INVISIBLE);
        }
    }

    private class TemperatureArcListener implements ArcValueListener {
        @Override
        public void onValueChanged(float value, boolean intermediate) {
            float temperature = roundToHalfDegree(value);

            setTemperatureViews(temperature);
            setPointTemperature = temperature;

            touchTemperatureView.setVisibility(View.VISIBLE);
            handler.removeCallbacks(hideClockTask);
            handler.postDelayed(hideClockTask, 500);
        }
    }
}
