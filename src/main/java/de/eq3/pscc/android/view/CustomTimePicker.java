/*
 * A time selector made of an hour wheel and a minute wheel found among its inflated children; the
 * minute wheel counts steps of minuteStepSize minutes rather than minutes. A change on either
 * wheel goes through onPickerChanged, which snaps values outside the configured minimum and
 * maximum time back, narrows the minute range for the boundary hours, updates the AM/PM or o'clock
 * label and notifies the listener. With set24Valid enabled, hour 23 gains an extra minute step
 * worth 60 that stands for midnight and is shown as 59. The wheels are looked up in
 * onFinishInflate, so calls that touch them must come after inflation.
 */
package de.eq3.pscc.android.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.helper.DateFormats;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class CustomTimePicker extends LinearLayout {

    private int maxHour;

    /**
     * Minutes per minute-wheel position; the constructor default of 15 gives positions 0 to 3 for
     * 00, 15, 30 and 45.
     */
    private int minuteStepSize;

    private int minHour;

    private int minMinute;

    private int maxMinute;

    private OnTimeChangedListener timeChangedListener;

    private NumberPicker hourPicker;

    private NumberPicker minutePicker;

    private TextView postfixText;

    private boolean is24HourFormat = false;

    /**
     * When true, hour 23 allows a minute value of 60, standing for midnight at the end of the day.
     */
    private boolean allowMidnight = false;

    public interface OnTimeChangedListener {
        void onTimeChanged(int hours, int minutes);
    }

    public CustomTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);

        minuteStepSize = 15;
    }

    /**
     * Reads NumberPicker's internal edit field by reflection and removes all its input filters; if
     * the field cannot be reached, the stack trace is printed and the picker keeps its filters.
     */
    private void disableTextInput(NumberPicker picker) {
        try {
            // Access the picker's private input field to drop its input filters
            Field inputText = NumberPicker.class.getDeclaredField("mInputText");
            inputText.setAccessible(true);

            EditText inText = (EditText) inputText.get(picker);
            inText.setFilters(new InputFilter[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * E.g. step 15, minHour 8, minMinute 30: at hour 8 the wheel runs from 2 to 3 (30, 45), at
     * hours between the bounds from 0 to 3, and at 23 with midnight allowed the top rises to 4,
     * meaning 60; the midnight case is tested before the maxHour case.
     */
    private void updateMinuteRange(int hours) {
        if (hours >= 23 && allowMidnight) {
            minutePicker.setMaxValue(60 / minuteStepSize);
        } else if (hours == maxHour) {
            minutePicker.setMaxValue(maxMinute / minuteStepSize);
        } else {
            minutePicker.setMaxValue(60 / minuteStepSize - 1);
        }

        if (hours == minHour) {
            minutePicker.setMinValue(minMinute / minuteStepSize);
        } else {
            minutePicker.setMinValue(0);
        }
    }

    private void updatePostfixLabel(int hours, int minutes) {
        if (postfixText != null) {
            if (is24HourFormat) {
                postfixText.setText(R.string.o_clock);
            } else {
                Calendar calendar = new GregorianCalendar(Locale.getDefault());
                // In 12-hour mode only the hour decides AM or PM; minute 60 is stored as 59
                // because a lenient Calendar would roll 60 into the next hour.
                calendar.set(Calendar.HOUR_OF_DAY, hours);

                if (minutes == 60) {
                    calendar.set(Calendar.MINUTE, 59);
                } else {
                    calendar.set(Calendar.MINUTE, minutes);
                }

                postfixText.setText(DateFormats.formatAmPm(calendar.getTimeInMillis()));
            }
        }
    }

    /**
     * E.g. with maximum 18:30 and step 15, reaching 18:45 resets the wheels to 18:30 and reports
     * (18, 30); setValue from code does not fire the wheels' change listeners, so the reset does
     * not re-enter this method.
     */
    private void onPickerChanged(int hours, int minutes) {
        if (hours > maxHour || hours == maxHour && minutes > maxMinute) {
            setHourAndMinute(maxHour, maxMinute);
            minutes = maxMinute;
            hours = maxHour;
        }

        if (hours < minHour || hours == minHour && minutes < minMinute) {
            setHourAndMinute(minHour, minMinute);
            minutes = minMinute;
            hours = minHour;
        }

        updateMinuteRange(hours);
        updatePostfixLabel(hours, minutes);

        if (timeChangedListener != null) {
            timeChangedListener.onTimeChanged(hours, minutes);
        }
    }

    /**
     * Minutes are real minutes divided by the step with truncation, so 50 at step 15 selects 45.
     * Min and max bounds are not checked, the listener is not called, and the minute wheel's lower
     * bound stays as last set.
     */
    public void setHourAndMinute(int hours, int minutes) {
        if (hours >= 23 && allowMidnight) {
            minutePicker.setMaxValue(60 / minuteStepSize);
        } else {
            minutePicker.setMaxValue(60 / minuteStepSize - 1);
        }

        int adaptedMinutes = minutes / minuteStepSize;

        hourPicker.setValue(hours);
        minutePicker.setValue(adaptedMinutes);

        updatePostfixLabel(hours, adaptedMinutes);
    }

    public int getHours() {
        return hourPicker.getValue();
    }

    public int getMinutes() {
        // The wheel position times the step, e.g. position 2 at step 15 returns 30, and the
        // midnight position returns 60.
        return minutePicker.getValue() * minuteStepSize;
    }

    @Override
    public boolean isEnabled() {
        // Reports enabled only when this layout and both wheels are enabled.
        boolean enabled = true;

        enabled = enabled && hourPicker.isEnabled();
        enabled = enabled && minutePicker.isEnabled();
        enabled = enabled && super.isEnabled();

        return enabled;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Read once at inflation, so a later change of the system setting is not picked up by this
        // instance.
        is24HourFormat = DateFormat.is24HourFormat(getContext());

        hourPicker = (NumberPicker) findViewById(R.id.hour);
        minutePicker = (NumberPicker) findViewById(R.id.minute);
        postfixText = (TextView)findViewById(R.id.customTimePickerPostfixText);

        // The defaults span the whole day; maxMinute of 60 puts no limit on the minutes of the
        // last hour.
        maxHour = 23;
        maxMinute = 60;
        minHour = 0;
        minMinute = 0;

        NumberPicker.OnValueChangeListener minuteChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                onPickerChanged(hourPicker.getValue(), newVal * minuteStepSize);
            }
        };

        NumberPicker.OnValueChangeListener hourChanged = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The minute range is narrowed for the new hour before the minute wheel is read,
                // and the picker clamps its value into the new range, so onPickerChanged sees a
                // minute within it.
                updateMinuteRange(newVal);
                onPickerChanged(newVal, minutePicker.getValue() * minuteStepSize);
            }
        };

        PickerUtils.styleNumberPicker(minutePicker);
        PickerUtils.styleNumberPicker(hourPicker);

        minutePicker.setOnValueChangedListener(minuteChanged);
        // Shows wheel positions as two-digit minutes; the extra midnight position 60 is shown as
        // 59 so the label stays a valid minute.
        minutePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                int tempMin = value * minuteStepSize;

                if (tempMin == 60) {
                    tempMin = 59;
                }

                return String.format("%02d", tempMin);
            }
        });
        disableTextInput(hourPicker);
        disableTextInput(minutePicker);

        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        // With the default step of 15 the wheel holds positions 0 to 3.
        minutePicker.setMaxValue(60 / minuteStepSize - 1);
        hourPicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return DateFormats.formatHour(getContext(), value);
            }
        });

        // The hour wheel stops at its ends, while the minute wheel wraps from its last step back
        // to 00.
        hourPicker.setWrapSelectorWheel(false);
        minutePicker.setWrapSelectorWheel(true);

        hourPicker.setOnValueChangedListener(hourChanged);
    }

    public void set24Valid(boolean allowMidnight) {
        this.allowMidnight = allowMidnight;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        hourPicker.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
    }

    public void setMaxHour(int maxHour) {
        this.maxHour = maxHour;
        hourPicker.setMaxValue(maxHour);
    }

    public void setMaxMinute(int maxMinute) {
        this.maxMinute = maxMinute;
    }

    /**
     * E.g. 1110 gives maxHour 18 and maxMinute 30; only the hour wheel's bound changes now, and
     * minutes are limited when onPickerChanged next runs.
     */
    public void setMaxTime(int minutes) {
        int maxHour = minutes / 60;
        int maxMinute = minutes - maxHour * 60;

        this.maxHour = maxHour;
        this.maxMinute = maxMinute;

        hourPicker.setMaxValue(maxHour);
    }

    public void setMinHour(int minHour) {
        this.minHour = minHour;
        hourPicker.setMinValue(minHour);
    }

    public void setMinMinute(int minMinute) {
        this.minMinute = minMinute;
    }

    /**
     * E.g. 510 gives minHour 8 and minMinute 30; the minute limit applies when onPickerChanged
     * next runs.
     */
    public void setMinTime(int minutes) {
        int minHour = minutes / 60;
        int minMinute = minutes - minHour * 60;

        this.minHour = minHour;
        this.minMinute = minMinute;

        hourPicker.setMinValue(minHour);
    }

    public void setMinuteStepSize(int minuteStepSize) {
        // Only the stored step changes; the wheel's range is recomputed at the next
        // setHourAndMinute or hour change, so set the step before setting a time.
        this.minuteStepSize = minuteStepSize;
    }

    public void setOnTimeChangedListener(OnTimeChangedListener listener) {
        timeChangedListener = listener;
    }

    /**
     * Splits a minute count into hour and minute, e.g. 570 becomes 9:30; 1440 becomes 23 with
     * minute 60 when midnight is allowed, otherwise 0:00.
     */
    public void setTime(int minutes) {
        int nMinutes = minutes;
        int hours = nMinutes / 60;
        nMinutes -= hours * 60;

        if (hours == 24 && allowMidnight) {
            hours = 23;
            nMinutes = 60;
        } else if (hours == 24) {
            hours = 0;
        }

        setHourAndMinute(hours, nMinutes);
    }
}
