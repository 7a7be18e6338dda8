/*
 * Lets the user pick a ramp time as a number plus a unit of seconds, minutes or hours. On confirm
 * it reports the result in seconds, but only if it differs from the initial value. The value
 * picker position indexes a 70-entry list: 0 to 30 in steps of 1, 35 to 150 in steps of 5, and 160
 * to 300 in steps of 10. The hours unit limits the picker to the first 31 positions.
 * onCreateDialog uses the pickers right after super.onCreateDialog, so the base class must have
 * run setupDialog, which assigns them, by then. The initial value from the arguments is shown in
 * the smallest unit that fits it.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.SpecialCharNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RampTimeDialog extends AlertDialogFragment {
    private RampTimeListener listener;

    private double initialValue;

    SpecialCharNumberPicker valuePicker;
    NumberPicker unitPicker;

    public interface RampTimeListener {
        void onValueSelected(double newRampTime);
    }

    private List<Integer> valueList;
    private List<Integer> hourValues;

    /**
     * Maps a picker position to the shown number, for example position 31 to "35" and position 55
     * to "160".
     */
    private String formatValue(int v) {
        return valueList.get(v).toString();
    }

    public static RampTimeDialog newInstance(double rampTime) {
        Bundle args = new Bundle();

        RampTimeDialog fragment = new RampTimeDialog();
        args.putDouble(EXTRA_INITIAL_VALUE, rampTime);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Picks the unit from the size and divisibility of the duration in seconds. For example, 90
     * shows as 90 seconds, 120 as 2 minutes, 5400 as 90 minutes and 7200 as 2 hours. From 111600
     * upward it shows infinity, and values above 18600 that are not whole hours are truncated to
     * whole hours.
     */
    public static String formatDuration(Context ctx, double duration) {
        if (duration <= 310. && (duration % 60) != 0)
            return ctx.getString(R.string.time_seconds, (int) duration);
        else if (duration <= 18600. && (duration % 3600) != 0)
            return ctx.getString(R.string.time_minutes, (int) (duration / 60));
        else if (duration < 111600)
            return ctx.getString(R.string.time_hours, (int) (duration / 3600));
        else
            return ctx.getString(R.string.infinity);
    }

    private static final String EXTRA_INITIAL_VALUE = "EXTRA_INITIAL_VALUE";

    private void onValuePickerChanged(NumberPicker picker, int oldVal, int newVal) {
        updateUnitLabels();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            int secondsUnit = 0;
            // Maps the unit position to its length in seconds: 0 is one second, 1 is a minute and
            // 2 is an hour.
            switch (unitPicker.getValue()) {
                case 0:
                    secondsUnit = 1;
                    break;
                case 1:
                    secondsUnit = 60;
                    break;
                case 2:
                    secondsUnit = 3600;
                    break;
            }

            // For example, position 40 (the value 80) with minutes gives 4800 seconds. With hours
            // the position stays below 31, where each list entry equals its position, so the
            // position is the hour count.
            double selectedValue = valueList.get(valuePicker.getValue()) * secondsUnit;

            if (initialValue != selectedValue) {
                listener.onValueSelected(selectedValue);
            }
        }
    }

    /**
     * Plural forms follow the number currently shown. The hour list is clamped separately, so at
     * position 40 the seconds and minutes labels use 80 while the hours label uses 30.
     */
    private void updateUnitLabels() {
        String labelMinutes = getResources().getQuantityString(R.plurals.minutes,
                valueList.get(Math.min(valuePicker.getValue(), valueList.size() - 1)));
        String labelHours = getResources().getQuantityString(R.plurals.hours,
                hourValues.get(Math.min(valuePicker.getValue(), hourValues.size() - 1)));
        String labelSeconds = getResources().getQuantityString(R.plurals.seconds,
                valueList.get(Math.min(valuePicker.getValue(), valueList.size() - 1)));

        unitPicker.setDisplayedValues(new String[]{labelSeconds, labelMinutes, labelHours});
    }

    @Override
    protected void setupDialog(AlertDialog.Builder _builder) {
        View v = inflateLayout(R.layout.dialog_ramp_time);

        valuePicker = v.findViewById(R.id.dlg_ramp_time_number_picker_value);
        unitPicker = v.findViewById(R.id.dlg_ramp_time_number_picker_unit);

        _builder.setView(v);

        _builder.setTitle(R.string.ramp_time);
        // Only the buttons close the dialog; cancel dismisses it without a callback.
        _builder.setCancelable(false);

        _builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onPositiveClick(dialogInterface,
                i));
        _builder.setNegativeButton(R.string.cancel, null);
    }

    public void setListener(RampTimeListener obj) {
        this.listener = obj;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        PickerUtils.styleNumberPicker(valuePicker);
        PickerUtils.styleNumberPicker(unitPicker);

        // remove the input filters of the pickers' internal text fields
        try {
            // Reads the private input field of NumberPicker by reflection; if this fails it is
            // only logged, and the pickers keep their default filters.
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText inputText = (EditText) f.get(unitPicker);
            inputText.setFilters(new InputFilter[0]);
            inputText = (EditText) f.get(valuePicker);
            inputText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // The value comes from the newInstance arguments, also on re-creation, as the saved state
        // does not hold it. A missing key reads as 0.0.
        if (savedInstanceState == null || !savedInstanceState.containsKey(EXTRA_INITIAL_VALUE)) {
            savedInstanceState = getArguments();
        }

        // Seconds, as passed to newInstance.
        initialValue = savedInstanceState.getDouble(EXTRA_INITIAL_VALUE, 0.0);

        hourValues = new ArrayList<>(31);
        valueList = new ArrayList<>();
        for (int i = 0; i < 31; i++) {
            hourValues.add(i);
        }

        for (int i = 0; i < 31; i++) {
            valueList.add(i);
        }

        for (int i = 7; i < 31; i++) {
            valueList.add(i * 5);
        }

        for (int i = 16; i < 31; i++) {
            valueList.add(i * 10);
        }

        valuePicker.setMinValue(0);
        valuePicker.setMaxValue(valueList.size() - 1);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(2);

        boolean valueFilled = false;
        int seconds = (int) initialValue;

        if (seconds % 60 == 0 && seconds != 0) {
            // whole minutes: not shown in seconds
        } else {
            // Takes the first entry not below the seconds, so 37 seconds rounds up to 40. Zero
            // seconds selects position 0. Values above 300, such as 310, find no entry and fall
            // through to minutes.
            for (int i = 0; i < valueList.size(); ++i) {
                if (seconds <= valueList.get(i)) {
                    unitPicker.setValue(0);
                    valuePicker.setValue(i);
                    valueFilled = true;
                    break;
                }
            }
        }

        // minutes
        if (!valueFilled) {
            // Truncates to whole minutes. For example, 4800 seconds gives 80, which is not a whole
            // hour and so selects the entry 80 in minutes, while 7200 gives 120 and goes on to 2
            // hours.
            int minutes = (seconds / 60);

            if (minutes % 60 != 0) {
                for (int i = 0; i < valueList.size(); ++i) {
                    if (minutes <= valueList.get(i)) {
                        unitPicker.setValue(1);
                        valuePicker.setValue(i);
                        valueFilled = true;
                        break;
                    }
                }
            }
            if (!valueFilled) {
                // hours
                int hours = minutes / 60;

                unitPicker.setValue(2);
                valuePicker.setMaxValue(hourValues.size() - 1);
                // The range is narrowed to the hour list before the value is set, so position
                // equals hours.
                valuePicker.setValue(hours);
            }
        }

        updateUnitLabels();

        // The formatter shows list values instead of raw positions; the listeners are attached
        // only after the initial values are set.
        valuePicker.setFormatter(this::formatValue);
        valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValuePickerChanged(picker, oldVal, newVal));
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onUnitPickerChanged(picker, oldVal, newVal));

        return dialog;
    }

    private void onUnitPickerChanged(NumberPicker picker, int oldVal, int newVal) {
        // Seconds and minutes use the full 70-entry range again.
        if (newVal == 0 || newVal == 1) {
            valuePicker.setMaxValue(valueList.size() - 1);
        } else {
            // The value is clamped before the range shrinks, so position 40 (80) becomes 30 when
            // the unit switches to hours.
            if (valuePicker.getValue() >= hourValues.size()) {
                valuePicker.setValue(hourValues.size() - 1);
            }
            valuePicker.setMaxValue(hourValues.size() - 1);
        }
    }
}
