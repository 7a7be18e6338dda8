/*
 * Lets the user choose how eco mode ends. A four-position seek bar selects a duration level or
 * permanent mode, while a date toggle reveals a date picker with hour and quarter-hour minute
 * pickers. The seek-bar, toggle and picker listeners write into timeSelected, absenceType,
 * ecoLevel and selectedDateTime, and the dialog reads these through the getters on confirm.
 * onCreateView wires the views and rounds the start time down to a quarter hour. onResume then
 * initialises the pickers, with dates limited to today through one year ahead, and calls
 * updateTimeLimits. That method keeps the selected time from lying before the next quarter hour
 * when today is chosen.
 */
package de.eq3.pscc.android.ui.tabbed_home.home.info_buttons.heating_operation_mode;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;

import de.eq3.cbcs.platform.api.dto.model.common.AbsenceMode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DateFormats;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.home.indoorclimate.EcoScale;
import de.eq3.pscc.android.view.PickerUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class HeatingOperationModeEcoTimeDateFragment
    extends HMIPBaseFragment {

    /**
     * The minute picker's value is an index into one of these arrays. In the shortened arrays,
     * index 0 stands for 15, 30 or 45, so updateTimeLimits adds an offset to recover the real
     * quarter.
     */
    private static final String[] MINUTES_ALL = new String[]{"00", "15", "30", "45"};
    private static final String[] MINUTES_FROM_15 = new String[]{"15", "30", "45"};
    private static final String[] MINUTES_FROM_30 = new String[]{"30", "45"};
    private static final String[] MINUTES_FROM_45 = new String[]{"45"};

    ToggleButton timeToggle;
    ToggleButton dateToggle;

    DatePicker datePicker;

    TextView postfixText;
    NumberPicker hourPicker;
    NumberPicker minutePicker;
    View separator;

    SeekBar ecoSeekBar;
    EcoScale ecoScale;

    View selectedTimeView;
    View customClockView;

    /**
     * The defaults start in time mode with a PERIOD absence at eco level 4, which
     * ecoLevelToProgress maps to seek-bar position 1.
     */
    private Boolean timeSelected = true;
    private Calendar selectedDateTime = new GregorianCalendar();
    private AbsenceMode absenceType = AbsenceMode.PERIOD;
    private Integer ecoLevel = 4;

    private NumberPicker.OnValueChangeListener valueChangeListener;

    private View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The seek-bar position is re-applied because onDateChanged forces PERIOD. Switching
            // back to time mode restores the absence type and level that the bar shows.
            timeSelected = true;
            applyProgress(ecoSeekBar.getProgress());
            selectToggle(timeToggle, dateToggle);
        }
    };

    private View.OnClickListener dateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Date mode leaves absenceType and ecoLevel untouched; the handler then uses the
            // selected date and time as the eco end.
            timeSelected = false;
            selectToggle(dateToggle, timeToggle);
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            applyProgress(progress);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Colours the chosen toggle as selected and the other as deselected, then shows the duration
     * panel for the time toggle or the clock panel for the date toggle.
     */
    private void selectToggle(ToggleButton selected, ToggleButton unSelected) {
        selected.setTextColor(this.getResources().getColor(R.color.simple_rbg_color_white));
        selected.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.layout_button_selected_bg_hom));

        unSelected.setTextColor(this.getResources().getColor(R.color.colorPrimaryDark));
        unSelected.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.layout_button_deselected_bg_hom));

        if (selected == timeToggle) {

            selectedTimeView.setVisibility(View.VISIBLE);
            customClockView.setVisibility(View.GONE);

        } else if (selected == dateToggle) {
            selectedTimeView.setVisibility(View.GONE);
            customClockView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The displayed values are cleared before the range changes, because NumberPicker rejects a
     * range larger than its displayed-values array. The new array is set only once the range
     * matches its length.
     */
    private void setMinuteOptions(NumberPicker minutePicker, String[] displayedOptions) {
        int maxIndex = displayedOptions.length - 1;
        if (maxIndex < minutePicker.getMaxValue()) {
            minutePicker.setDisplayedValues(null);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxIndex);
            minutePicker.setDisplayedValues(displayedOptions);
        } else {
            minutePicker.setDisplayedValues(null);
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue(maxIndex);
            minutePicker.setDisplayedValues(displayedOptions);
        }
    }

    // Limits the hour and minute pickers to the next quarter hour when today is selected.
    private void updateTimeLimits() {
        Calendar now = Calendar.getInstance();
        // Rounds up to the next quarter: minute 7 gives 15*(1+0)=15 and minute 37 gives 45. Minute
        // 52 gives 60, so the hour is raised by one and minutes become 15. At 23:50 the lenient
        // calendar rolls over to the next day, so the today checks below fail.
        int currentRoundedMinutes = 15 * (1 + now.get(Calendar.MINUTE) / 15);
        if (currentRoundedMinutes == 60) {
            now.set(Calendar.HOUR_OF_DAY, 1 + now.get(Calendar.HOUR_OF_DAY));
            currentRoundedMinutes = 15;
        }
        now.set(Calendar.MINUTE, currentRoundedMinutes);
        // Counts how many quarters the shortened minute list skips, so the picker index plus this
        // offset gives the real quarter.
        int secondsOffset = 0;
        if (DateFormats.isSameDay(selectedDateTime, now)) {
            // If the chosen hour on today is already past, it is raised to the earliest allowed
            // hour, and the hour picker cannot go lower.
            if (selectedDateTime.get(Calendar.HOUR_OF_DAY) < now.get(Calendar.HOUR_OF_DAY)) {
                selectedDateTime.set(Calendar.HOUR_OF_DAY, now.get(Calendar.HOUR_OF_DAY));
            }
            hourPicker.setMinValue(now.get(Calendar.HOUR_OF_DAY));

            if (DateFormats.isSameHour(selectedDateTime, now)) {
                // Example at 10:20 today with hour 10 selected: the rounded minute is 30, the list
                // becomes 30 and 45, and the offset is 2.
                if (currentRoundedMinutes == 15) {
                    secondsOffset = 1;
                    setMinuteOptions(minutePicker, MINUTES_FROM_15);
                } else if (currentRoundedMinutes == 30) {
                    secondsOffset = 2;
                    setMinuteOptions(minutePicker, MINUTES_FROM_30);
                } else if (currentRoundedMinutes == 45) {
                    secondsOffset = 3;
                    setMinuteOptions(minutePicker, MINUTES_FROM_45);
                } else {
                    Log.e("SelectDateFragment", "Unexpected nextAllowedMinutes value " + currentRoundedMinutes);
                }
            } else {
                // On a later hour of today, or on any other day below, all four quarters are
                // allowed; on other days every hour is allowed as well.
                setMinuteOptions(minutePicker, MINUTES_ALL);
            }
        } else {
            hourPicker.setMinValue(0);
            setMinuteOptions(minutePicker, MINUTES_ALL);
        }
        // Continuing the example, picker index 1 (shown as 45) plus offset 2 gives 3, and 15*3
        // sets minute 45.
        int currentHourlyOffset = minutePicker.getValue() + secondsOffset;
        selectedDateTime.set(Calendar.MINUTE, 15 * currentHourlyOffset);

        // Wrapping is turned off so the pickers stop at their limits instead of cycling from the
        // last value back to the first.
        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setWrapSelectorWheel(false);
    }

    /**
     * The inverse of applyProgress: PERMANENT maps to 3, level 6 to 2 and level 4 to 1. Level 2
     * and any other value map to 0.
     */
    private Integer ecoLevelToProgress(Integer ecoLevel) {
        if (absenceType == AbsenceMode.PERMANENT) {
            return 3;
        }
        if (ecoLevel == 6) {
            return 2;
        }
        if (ecoLevel == 4) {
            return 1;
        } else if (ecoLevel != 2) {
            return 0;
        }
        return 0;
    }

    private void onPickerChanged(NumberPicker view, int oldVal, int newVal) {

        if (view == minutePicker) {
            // The raw index times 15 is only provisional; updateTimeLimits rewrites the minute
            // with the offset. For example, index 0 on the 30/45 list becomes (0+2)*15 = 30.
            selectedDateTime.set(Calendar.MINUTE, newVal * 15);
        } else {
            selectedDateTime.set(Calendar.HOUR_OF_DAY, newVal);
        }
        updateTimeLimits();
    }

    private void onDateChanged(DatePicker view, int year, int monthOfTheYear, int dayOfMonth) {
        // Picking a date always means an end time, so any permanent choice from the seek bar is
        // replaced by PERIOD.
        this.absenceType = AbsenceMode.PERIOD;
        selectedDateTime.set(Calendar.YEAR, year);
        selectedDateTime.set(Calendar.MONTH, monthOfTheYear);
        selectedDateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        updateTimeLimits();
    }

    private String formatHour(int hour) {
        return DateFormats.formatHour(this.getActivity(), hour);
    }

    /**
     * Positions 0 to 2 give PERIOD with levels 2, 4 and 6. Position 3 gives PERMANENT and leaves
     * ecoLevel at its previous value.
     */
    private void applyProgress(Integer progress) {
        if (progress < 3) {
            this.absenceType = AbsenceMode.PERIOD;
        } else {
            this.absenceType = AbsenceMode.PERMANENT;
        }
        if (progress == 0) {
            ecoLevel = 2;
        } else if (progress == 1) {
            ecoLevel = 4;
        } else if (progress == 2) {
            ecoLevel = 6;
        }
    }

    public AbsenceMode getAbsenceType() {
        return absenceType;
    }

    public Calendar getSelectedDateTime() {
        return selectedDateTime;
    }

    public Integer getEcoLevel() {
        return ecoLevel;
    }

    public Boolean isTimeSelected() {
        return timeSelected;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflateLayout(R.layout.dialog_heating_operation_mode_eco_time_date, inflater, container);

        timeToggle = inflate.findViewById(R.id.button_heating_operation_mode_time);
        dateToggle = inflate.findViewById(R.id.button_heating_operation_mode_date);
        datePicker = inflate.findViewById(R.id.datePicker);
        postfixText = inflate.findViewById(R.id.customTimePickerPostfixText);
        hourPicker = inflate.findViewById(R.id.hour);
        minutePicker = inflate.findViewById(R.id.minute);
        separator = inflate.findViewById(R.id.separator);
        ecoSeekBar = inflate.findViewById(R.id.heating_operation_mode_seekBar);
        ecoScale = inflate.findViewById(R.id.heating_operation_mode_ecoscale);
        selectedTimeView = inflate.findViewById(R.id.heating_operation_mode_selected_time);
        customClockView = inflate.findViewById(R.id.custom_clock_include);

        timeToggle.setOnClickListener(timeClickListener);
        dateToggle.setOnClickListener(dateClickListener);

        float thumbPx = ecoSeekBar.getThumb().getIntrinsicWidth();
        ecoScale.setThumbWidth(thumbPx);
        // The listener is attached before the initial setProgress, so that call goes through
        // applyProgress whenever it moves the bar.
        ecoSeekBar.setOnSeekBarChangeListener(seekBarListener);
        ecoSeekBar.setProgress(ecoLevelToProgress(ecoLevel));
        // Starts from now, rounded down to a quarter hour: 10:37 becomes 10:30, and the seconds
        // are left as they are.
        selectedDateTime = Calendar.getInstance();
        selectedDateTime.setTimeInMillis(System.currentTimeMillis());
        selectedDateTime.set(Calendar.MINUTE, (15 * (selectedDateTime.get(Calendar.MINUTE) / 15)));
        // A single listener serves both pickers; onPickerChanged tells the minute picker apart
        // from the hour picker by the view passed in.
        valueChangeListener = (view, oldVal, newVal) -> {
            onPickerChanged(view, oldVal, newVal);
        };

        PickerUtils.styleDatePicker(datePicker);
        PickerUtils.styleNumberPicker(minutePicker);
        PickerUtils.styleNumberPicker(hourPicker);

        // The duration panel starts visible, matching the default timeSelected of true.
        selectedTimeView.setVisibility(View.VISIBLE);
        customClockView.setVisibility(View.GONE);
        postfixText.setVisibility(View.GONE);
        separator.setVisibility(View.GONE);

        return inflate;

    }

    @Override
    public void onResume() {
        super.onResume();

        // The date picker is re-initialised from selectedDateTime on every resume, and date
        // changes are routed to onDateChanged.
        datePicker.init(selectedDateTime.get(Calendar.YEAR), selectedDateTime.get(Calendar.MONTH), selectedDateTime.get(Calendar.DAY_OF_MONTH), (view, year, monthOfYear, dayOfMonth) -> {
            onDateChanged(view, year, monthOfYear, dayOfMonth);
        });

        // Dates run from the start of today to the same instant one year later, so past days
        // cannot be picked.
        Calendar startDay = DateFormats.startOfDay(System.currentTimeMillis());
        Calendar maxDay =  (Calendar) startDay.clone();
        maxDay.add(Calendar.YEAR, 1);
        datePicker.setMinDate(startDay.getTimeInMillis());
        datePicker.setMaxDate(maxDay.getTimeInMillis());

        minutePicker.setOnValueChangedListener(valueChangeListener);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        // The minute picker is reset to all four quarters, again clearing the displayed values
        // first, before updateTimeLimits narrows it for today.
        minutePicker.setDisplayedValues(null);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(3);
        minutePicker.setDisplayedValues(MINUTES_ALL);
        hourPicker.setValue(selectedDateTime.get(Calendar.HOUR_OF_DAY));
        // Hours are shown through DateFormats.formatHour with the activity, rather than as bare
        // numbers.
        hourPicker.setFormatter((int value) -> {
            return formatHour(value);
        });
        hourPicker.setWrapSelectorWheel(false);
        hourPicker.setOnValueChangedListener(valueChangeListener);

        // Applies today's limits to the values just set, which may move the hour and minute
        // forward.
        updateTimeLimits();

    }
}
