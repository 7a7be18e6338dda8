/*
 * Lets the user pick a duration on two wheels, a value wheel and a unit wheel for seconds, minutes
 * and hours, and keeps the choice in durationSeconds as seconds. Subclasses supply the starting
 * duration, the hint text, the confirm action and the cancelling of pending requests. onCreate
 * builds the option lists and sets up both pickers. onResume loads the duration, maps it to a unit
 * and a value index, and only then attaches the change listeners. From then on onUnitChanged and
 * onValueChanged recompute durationSeconds, and the slot past the last option stands for infinity,
 * stored as 31 hours (111600 seconds).
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.SpecialCharNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class OnTimeActivity extends BaseHomeActivity {

    //region Fields [View]
    SpecialCharNumberPicker valuePicker;
    SpecialCharNumberPicker unitPicker;
    protected TextView hintView;
    //endregion

    //region Fields [Data]
    protected double durationSeconds;
    private NumberPicker.OnValueChangeListener valueListener;
    private NumberPicker.OnValueChangeListener unitListener;

    /**
     * Hour counts 0 to 31, 32 entries, indexed directly by the value wheel when the unit is hours;
     * index 31 is shown as infinity.
     */
    private final List<Integer> hourOptions = new ArrayList<>();
    /**
     * Filled in onCreate with 0 to 30 in steps of 1, 35 to 150 in steps of 5 and 160 to 310 in
     * steps of 10, 71 ascending entries; index 71, one past the end, is the infinity slot.
     */
    private final List<Integer> minuteOptions = new ArrayList<>();
    //endregion

    //region Listener
    private void onOkClicked(View view) {
        onConfirm();
    }

    /**
     * newVal is the unit index: 0 seconds, 1 minutes, anything else hours. The current value index
     * is kept and read in the new unit, e.g. index 10 becomes 10 s, 600 s or 36000 s.
     */
    private void onUnitChanged(NumberPicker picker, int oldVal, int newVal) {
        switch (newVal) {
            case 0:
                // The infinity slot has no entry in minuteOptions, so it maps to the fixed 31
                // hours.
                if (valuePicker.getValue() >= minuteOptions.size()) {
                    durationSeconds = 31d * 60d * 60d;
                } else {
                    durationSeconds = minuteOptions.get(valuePicker.getValue());
                }
                // Leaving hours widens the wheel back to 71 so the infinity slot is reachable
                // again.
                valuePicker.setMaxValue(minuteOptions.size());
                break;
            case 1:
                if (valuePicker.getValue() >= minuteOptions.size()) {
                    durationSeconds = 31d * 60d * 60d;
                } else {
                    durationSeconds = minuteOptions.get(valuePicker.getValue()) * 60;
                }
                valuePicker.setMaxValue(minuteOptions.size());
                break;
            default:
                // The hours wheel only reaches index 31, so a higher index from the seconds or
                // minutes wheel is pulled down to 31, the infinity slot, before the range shrinks.
                if (valuePicker.getValue() > 31) {
                    durationSeconds = hourOptions.get(31) * 60d * 60d;
                    valuePicker.setValue(hourOptions.size() - 1);
                } else {
                    durationSeconds = hourOptions.get(valuePicker.getValue()) * 60d * 60d;
                }
                valuePicker.setMaxValue(hourOptions.size() - 1);
                break;
        }
    }

    private void onValueChanged(NumberPicker picker, int oldVal, int newVal) {
        // The highest index is the infinity slot in every unit, 71 for seconds and minutes and 31
        // for hours.
        if (newVal == picker.getMaxValue()) {
            durationSeconds = 31d * 60d * 60d;
        } else {
            // 60 to the power of the unit index gives 1, 60 or 3600 seconds per step.
            // minuteOptions is read even for hours, which matches hourOptions for indices 0 to 30
            // because both hold the index itself there; e.g. index 5 in hours gives 5 × 3600 =
            // 18000 s.
            double factor = Math.pow(60d, unitPicker.getValue());
            durationSeconds = (double) minuteOptions.get(newVal) * factor;
        }
        updateUnitLabels();
    }
    //endregion

    //region Methods
    protected abstract void onConfirm();

    protected abstract double loadDuration();

    protected abstract void cancelPendingRequests();

    protected abstract String getHintText();

    /**
     * Labels a value index for the wheel: the option value as text, or the infinity string for
     * index 31 and above in hours or any index past the end of minuteOptions.
     */
    private String formatValue(int value) {
        if (unitPicker.getValue() == 2 && value >= 31 || minuteOptions.size() <= value) {
            return getString(R.string.infinity);
        }
        return minuteOptions.get(value).toString();
    }

    private void updateUnitLabels() {
        // The count that picks the plural form is clamped to each list's last index, so the
        // infinity slot uses 310 for seconds and minutes and 31 for hours. The array order matches
        // unit indices 0, 1 and 2.
        int value = minuteOptions.get(Math.min(valuePicker.getValue(), minuteOptions.size() - 1));
        String singleMinuteTitle = getResources().getQuantityString(R.plurals.minutes, value);
        String singleSecondTitle = getResources().getQuantityString(R.plurals.seconds, value);
        value = hourOptions.get(Math.min(valuePicker.getValue(), hourOptions.size() - 1));
        String singleHourTitle = getResources().getQuantityString(R.plurals.hours, value);
        String[] units = {singleSecondTitle, singleMinuteTitle, singleHourTitle};
        unitPicker.setDisplayedValues(units);
    }
    //endregion

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_elsg_on_time);

        hintView = findViewById(R.id.switching_group_on_time_hint);
        hintView.setText(getHintText());

        valuePicker = findViewById(R.id.onTimeValue);
        unitPicker = findViewById(R.id.onTimeUnit);

        findViewById(R.id.okButton).setOnClickListener(view -> onOkClicked(view));

        // The lists are filled before updateUnitLabels below reads them; with empty lists its get
        // calls would fail.
        for (int i = 0; i <= 31; i++) {
            hourOptions.add(i);
        }
        for (int i = 0; i < 31; i++) {
            minuteOptions.add(i);
        }
        for (int i = 7; i < 31; i++) {
            minuteOptions.add(i * 5);
        }
        for (int i = 16; i <= 31; i++) {
            minuteOptions.add(i * 10);
        }

        // Listeners are only created here; onResume attaches them after setting the pickers from
        // the loaded duration.
        unitListener = (picker, oldVal, newVal) -> onUnitChanged(picker, oldVal, newVal);
        valueListener = (picker, oldVal, newVal) -> onValueChanged(picker, oldVal, newVal);

        updateUnitLabels();
        valuePicker.setFormatter(value -> formatValue(value));
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(2);
        unitPicker.setValue(0);
        valuePicker.setMinValue(0);
        // Starts with the seconds range, including the infinity slot at 71.
        valuePicker.setMaxValue(minuteOptions.size());
        valuePicker.setValue(0);

        PickerUtils.styleNumberPicker(unitPicker);
        PickerUtils.styleNumberPicker(valuePicker);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        // Cancels the pending requests before super.onPause, whenever the screen leaves the
        // foreground.
        cancelPendingRequests();
        super.onPause();
    }
    //endregion

    //region Overrides [LifeCycle]
    @Override
    public void onResume() {
        super.onResume();

        durationSeconds = loadDuration();

        // A negative loaded duration closes the screen.
        if (durationSeconds < 0) {
            finish();
        }

        // Listeners are detached while the pickers are set from the loaded value, so
        // durationSeconds keeps the loaded number, and reattached below.
        unitPicker.setOnValueChangedListener(null);
        valuePicker.setOnValueChangedListener(null);

        // Fractions of a second are dropped by the cast.
        int duration = (int) durationSeconds;

        boolean finished = false;
        // Values up to 310 that aren't whole minutes, and zero, go on the seconds wheel at the
        // first option not below them, rounding up; e.g. 37 s lands on index 32, shown as 40.
        if (duration % 60 != 0 || duration == 0) {
            for (int i = 0; i < minuteOptions.size(); i++) {
                if (duration <= minuteOptions.get(i)) {
                    unitPicker.setValue(0);
                    valuePicker.setValue(i);
                    finished = true;
                    break;
                }
            }
        }
        if (!finished) {
            // Otherwise the minutes wheel is tried with the duration in whole minutes; e.g. 600 s
            // gives 10 minutes at index 10. A seconds value above 310 that isn't a whole minute is
            // truncated here, e.g. 315 s becomes 5 minutes.
            duration /= 60;
            if (duration % 60 != 0) {
                for (int i = 0; i < minuteOptions.size(); i++) {
                    if (duration <= minuteOptions.get(i)) {
                        unitPicker.setValue(1);
                        valuePicker.setValue(i);
                        finished = true;
                        break;
                    }
                }
            }
            // Whole hours and minute counts above 310 fall to the hours wheel, e.g. 7200 s becomes
            // 2 hours; the wheel's range is narrowed to 0 to 31 before the value is set.
            if (!finished) {
                duration /= 60;
                unitPicker.setValue(2);
                valuePicker.setMaxValue(hourOptions.size() - 1);
                valuePicker.setValue(duration);
            }
        }

        unitPicker.setOnValueChangedListener(unitListener);
        valuePicker.setOnValueChangedListener(valueListener);

        try {
            // Reaches the private EditText field of the platform NumberPicker by reflection and
            // clears the input filters of both pickers' text fields; if the field isn't found or
            // can't be read, the stack trace is printed and the filters stay.
            Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mInputText");
            selectorWheelPaintField.setAccessible(true);
            ((EditText)selectorWheelPaintField.get(unitPicker)).setFilters(new InputFilter[0]);
            ((EditText)selectorWheelPaintField.get(valuePicker)).setFilters(new InputFilter[0]);
        }
        catch(NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
    //endregion

}
