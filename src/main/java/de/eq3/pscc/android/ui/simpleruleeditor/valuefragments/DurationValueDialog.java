/*
 * Lets the user pick a duration as a count plus a time unit on two NumberPickers inside an
 * AlertDialog, and hands the result in whole seconds to a DurationCallback when the confirm button
 * is pressed. newInstance packs the value, bounds and step size in seconds, the starting unit and
 * the allowed units into the arguments. onCreateDialog reads them back, preferring saved state,
 * and builds one list of allowed counts per unit. The value picker holds an index into the list of
 * the selected unit, so the formatter, unit labels and duration lookup all share those lists and
 * the units list. setupDialog must have assigned both pickers before onCreateDialog configures
 * them.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.view.PickerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DurationValueDialog extends AlertDialogFragment{
    private static String valueKey = "EXTRA_VALUE";
    private static String minValueKey = "EXTRA_MIN_VALUE";
    private static String maxValueKey = "EXTRA_MAX_VALUE";
    private static String durationKey = "EXTRA_DURATION";
    private static String stepSizeKey = "EXTRA_STEPSIZE";
    private static String possibleUnitsKey = "EXTRA_POSSIBLE_DURATION_UNITS";

    /**
     * Duration inputs in seconds as passed to newInstance; stepSize decides which minute, hour and
     * day counts are offered.
     */
    private double value;
    private double minValue;
    private double maxValue;
    private double stepSize;
    /**
     * Units the caller allows, restored from enum ordinals and only ever added to.
     */
    private Set<TimeUnit2> possibleUnits;
    /**
     * Unit the unit picker starts on, looked up in units by indexOf.
     */
    private TimeUnit2 duration;

    /**
     * Selectable counts per unit in ascending order; the value picker's position is an index into
     * the list of the selected unit.
     */
    private List<Integer> secondValues;
    private List<Integer> minuteValues;
    private List<Integer> hourValues;
    private List<Integer> dayValues;

    /**
     * Allowed units in the fixed order second, minute, hour, day; the unit picker's position is an
     * index into this list.
     */
    private List<TimeUnit2> units;

    NumberPicker valuePicker;
    NumberPicker unitPicker;

    /**
     * Optional; onConfirm reports nothing while it is null.
     */
    private DurationCallback callback;

    public static DurationValueDialog newInstance(double value, double minValue, double maxValue, double stepSize, final TimeUnit2 duration, Set<TimeUnit2> possibleUnits){
        DurationValueDialog fragment = new DurationValueDialog();
        Bundle bundle = new Bundle();
        putArguments(bundle, value, minValue, maxValue, stepSize, duration, possibleUnits);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Multiplies the count at the value picker's index in the selected unit's list by that unit's
     * seconds, e.g. MINUTE with the list 15, 30, … and index 1 gives 30 × 60 = 1800.0.
     */
    private double getDurationSeconds(){
        final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
        final int selectedValue = valuePicker.getValue();
        switch(selectedUnit){
            case SECOND:
                return secondValues.get(selectedValue);
            case MINUTE:
                return minuteValues.get(selectedValue) * 60.0;
            case HOUR:
                return hourValues.get(selectedValue) * 3600.0;
            case DAY:
                // An empty day list yields 0 instead of an index lookup.
                return dayValues.isEmpty() ? 0 : dayValues.get(selectedValue) * 86400.0;
        }
        // Reached only for a unit outside the four handled cases.
        return 1;
    }

    /**
     * Maps a value-picker index to the count it stands for in the selected unit's list; an index
     * past the list end shows 0, and a unit position past the units list shows an empty string.
     */
    private String formatValue(int value){
        if(unitPicker.getValue() < units.size()) {
            final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
            int formattedValue = 0;
            switch (selectedUnit) {
                case SECOND:
                    if(value < secondValues.size()) {
                        formattedValue = secondValues.get(value);
                    }
                    break;
                case MINUTE:
                    if(value < minuteValues.size()) {
                        formattedValue = minuteValues.get(value);
                    }
                    break;
                case HOUR:
                    if(value < hourValues.size()) {
                        formattedValue = hourValues.get(value);
                    }
                    break;
                case DAY:
                    if(value < dayValues.size()) {
                        formattedValue = dayValues.get(value);
                    }
                    break;
            }
            return String.valueOf(formattedValue);
        }
        else{
            return "";
        }
    }
    /**
     * The new unit's list can have another length, so the value picker's range is refitted to it.
     */
    private void onUnitChanged(NumberPicker picker, int oldUnit, int newUnit){
        updateMaxValue();
    }

    /**
     * Unit labels are pluralised by the selected count, so they are rebuilt whenever the count
     * changes.
     */
    private void onValueChanged(NumberPicker picker, int oldValue, int newValue){
        updateUnitLabels();
    }

    /**
     * Math.round turns the seconds into a whole number before it is passed on as a double together
     * with the selected unit.
     */
    private void onConfirm(DialogInterface dialog, int button){
        if(callback != null) {
            double durationSeconds = getDurationSeconds();
            final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
            callback.onDurationSelected(Math.round(durationSeconds), selectedUnit);
        }
    }

    /**
     * Reads the current value index into every unit's list, clamped to that list's last index, so
     * index 5 with the hour list 1, 2 takes 2 and gives the hour entry the plural form for 2.
     */
    private void updateUnitLabels(){
        final String[] unitStrings = new String[units.size()];
        int i = 0;
        for(final TimeUnit2 unit : units){
            if(unit == TimeUnit2.SECOND){
                unitStrings[i] = getResources().getQuantityString(R.plurals.seconds, secondValues.get(Math.min(valuePicker.getValue(), secondValues.size() - 1)));
            }
            if(unit == TimeUnit2.MINUTE){
                unitStrings[i] = getResources().getQuantityString(R.plurals.minutes, minuteValues.get(Math.min(valuePicker.getValue(), minuteValues.size() - 1)));
            }
            if(unit == TimeUnit2.HOUR){
                unitStrings[i] = getResources().getQuantityString(R.plurals.hours, hourValues.get(Math.min(valuePicker.getValue(), hourValues.size() - 1)));
            }
            if(unit == TimeUnit2.DAY){
                unitStrings[i] = getResources().getQuantityString(R.plurals.days, dayValues.isEmpty() ? 0 : dayValues.get(Math.min(valuePicker.getValue(), dayValues.size() - 1)));
            }
            i++;
        }
        unitPicker.setDisplayedValues(unitStrings);
    }

    /**
     * Sets the value picker's top index to the selected list's last index, floored at 0 so an
     * empty list still gives a valid range.
     */
    private void updateMaxValue(){
        final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
        switch (selectedUnit) {
            case SECOND:
                valuePicker.setMaxValue(Math.max(secondValues.size() - 1, 0));
                break;
            case MINUTE:
                valuePicker.setMaxValue(Math.max(minuteValues.size() - 1, 0));
                break;
            case HOUR:
                valuePicker.setMaxValue(Math.max(hourValues.size() - 1, 0));
                break;
            case DAY:
                valuePicker.setMaxValue(Math.max(dayValues.size() - 1, 0));
                break;
        }
    }

    /**
     * Units are stored as an int array of enum ordinals that onCreateDialog maps back through
     * TimeUnit2.values(); the array order follows the set's iteration and does not matter, because
     * units is rebuilt in a fixed order.
     */
    private static void putArguments(Bundle bundle, double value, double minValue, double maxValue, double stepSize, TimeUnit2 duration, Set<TimeUnit2> possibleUnits){
        bundle.putDouble(valueKey, value);
        bundle.putDouble(minValueKey, minValue);
        bundle.putDouble(maxValueKey, maxValue);
        bundle.putDouble(stepSizeKey, stepSize);
        bundle.putSerializable(durationKey, duration);
        int[] posUnits = new int[possibleUnits.size()];
        int i = 0;
        for(TimeUnit2 unit : possibleUnits){
            posUnits[i] = unit.ordinal();
            i++;
        }
        bundle.putIntArray(possibleUnitsKey, posUnits);
    }

    /**
     * Inflates the picker layout and keeps both pickers for onCreateDialog; the confirm button
     * routes to onConfirm, while cancel has no listener and only closes the dialog.
     */
    @Override
    protected void setupDialog(AlertDialog.Builder builder2) {
        final View contentView = inflateLayout(R.layout.dialog_fragment_rules_ontime);

        valuePicker = (NumberPicker) contentView.findViewById(R.id.onTimeValue);
        unitPicker = (NumberPicker) contentView.findViewById(R.id.onTimeUnit);

        builder2.setPositiveButton(R.string.confirm, (dialog,button) -> onConfirm(dialog,button));
        builder2.setNegativeButton(R.string.cancel, null);

        builder2.setView(contentView);
    }

    public void setCallback(DurationCallback callback){
        this.callback = callback;
    }
    /**
     * Builds the base dialog first, then restores the inputs, builds the per-unit lists and units,
     * and sets both pickers to the starting unit and count.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state wins over arguments, and each double falls back to the field's current value
        // when its key is absent.
        Bundle data = savedInstanceState == null ? getArguments() : savedInstanceState;
        if(data != null){
            value = data.getDouble(valueKey, value);
            minValue = data.getDouble(minValueKey, minValue);
            maxValue = data.getDouble(maxValueKey, maxValue);
            stepSize = data.getDouble(stepSizeKey, stepSize);
            // The unit and allowed units are read only when both keys exist; restored units are
            // added to any already in the set.
            if(data.containsKey(durationKey) && data.containsKey(possibleUnitsKey)) {
                duration = (TimeUnit2) data.getSerializable(durationKey);
                int[] posUnits = data.getIntArray(possibleUnitsKey);
                if(possibleUnits == null){
                    possibleUnits = new HashSet<>();
                }
                if(posUnits != null){
                    for(int i = 0; i < posUnits.length; i++){
                        possibleUnits.add(TimeUnit2.values()[posUnits[i]]);
                    }
                }
            }
        }

        PickerUtils.styleNumberPicker(valuePicker);
        PickerUtils.styleNumberPicker(unitPicker);

        // clear the input filters of the pickers' text fields via reflection
        try {
            java.lang.reflect.Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText unitEditText = (EditText) f.get(unitPicker);
            unitEditText.setFilters(new InputFilter[0]);

            EditText valueEditText = (EditText) f.get(valuePicker);
            valueEditText.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Upper counts per unit: days are not capped, hours are capped at 240, minutes and seconds
        // at 600. For maxValue 7200 this gives 0 days, 2 hours, 120 minutes and 600 seconds.
        final int maxDays = (int)(maxValue / 86400.0);
        final int maxHours = Math.min((int)(maxValue / 3600.0), 24 * 10);
        final int maxMinutes = Math.min((int)(maxValue / 60.0), 60 * 10);
        final int maxSeconds = Math.min((int)maxValue, 60 * 10);

        dayValues = new ArrayList<>(maxDays);
        hourValues = new ArrayList<>(maxHours);
        minuteValues = new ArrayList<>(maxMinutes);
        secondValues = new ArrayList<>(maxSeconds);

        // only offer days, hours and minutes that are a multiple of the step size
        for(int i = 1; i <= maxDays; i++){
            // The remainder is taken in double arithmetic: with stepSize 900, hour 1 passes (3600
            // % 900 = 0) while minute 10 does not (600 % 900 = 600), so minutes run 15, 30 and so
            // on. A stepSize of 0 gives NaN, so no entry passes.
            if(86400 * i % stepSize == 0){
                dayValues.add(i);
            }
        }
        for(int i = 1; i <= maxHours; i++){
            if(3600 * i % stepSize == 0){
                hourValues.add(i);
            }
        }
        for(int i = 1; i <= maxMinutes; i++){
            if(60 * i % stepSize == 0){
                minuteValues.add(i);
            }
        }
        // Seconds ignore stepSize and start at minValue rounded up, e.g. minValue 4.2 gives 5, 6,
        // … up to maxSeconds; a minValue above maxSeconds leaves the list empty.
        for(int i = (int)Math.ceil(minValue); i <= maxSeconds; i++){
            secondValues.add(i);
        }

        // The fixed order keeps picker positions mapped to the same units whatever the set's
        // iteration order.
        units = new ArrayList<>();

        if(possibleUnits.contains(TimeUnit2.SECOND)){
            units.add(TimeUnit2.SECOND);
        }
        if(possibleUnits.contains(TimeUnit2.MINUTE)){
            units.add(TimeUnit2.MINUTE);
        }
        if(possibleUnits.contains(TimeUnit2.HOUR)){
            units.add(TimeUnit2.HOUR);
        }
        if(possibleUnits.contains(TimeUnit2.DAY)){
            units.add(TimeUnit2.DAY);
        }

        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(Math.max(0, units.size() - 1));

        valuePicker.setMinValue(0);
        // Runs before the starting value is set, so the labels use whatever position the value
        // picker holds at this point.
        updateUnitLabels();

        // The value picker shows the count for each index instead of the index itself.
        valuePicker.setFormatter((value) -> formatValue(value));

        unitPicker.setOnValueChangedListener((picker, oldUnit, newUnit) -> onUnitChanged(picker, oldUnit, newUnit));
        valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValueChanged(picker, oldVal, newVal));

        // The starting unit is selected before updateMaxValue, so the value range is sized for
        // that unit's list before the default index is set.
        unitPicker.setValue(units.indexOf(duration));

        updateMaxValue();

        // Turns the starting value in seconds into a count of the starting unit, raised to at
        // least the minimum in that unit, and then looks up its index in the list. Seconds are
        // rounded and the other units floored: MINUTE with value 1800 and minValue 0 gives max(0,
        // 30) = 30, which sits at index 1 of 15, 30, ….
        final int roundedMinValue = (int)Math.round(minValue);
        int defaultValue = 1;
        switch(duration){
            case SECOND:
                defaultValue = Math.max(roundedMinValue, (int)Math.round(value));
                if(defaultValue >= 0) {
                    defaultValue = secondValues.indexOf(defaultValue);
                }
                break;
            case MINUTE:
                defaultValue = Math.max(roundedMinValue / 60, (int)(value / 60.0));
                if(defaultValue >= 0) {
                    defaultValue = minuteValues.indexOf(defaultValue);
                }
                break;
            case HOUR:
                defaultValue = Math.max(roundedMinValue / 3600, (int)(value / 3600.0));
                if(defaultValue >= 0) {
                    defaultValue = hourValues.indexOf(defaultValue);
                }
                break;
            case DAY:
                defaultValue = Math.max(roundedMinValue / 86400, (int)(value / 86400.0));
                if(defaultValue >= 0) {
                    defaultValue = dayValues.indexOf(defaultValue);
                }
                break;
        }
        valuePicker.setValue(defaultValue);
        return dialog;
    }


    /**
     * Writes the fields under the same keys as newInstance, so onCreateDialog can rebuild the
     * dialog from the saved bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        putArguments(outState, value, minValue, maxValue, stepSize, duration, possibleUnits);
        super.onSaveInstanceState(outState);
    }

    /**
     * Receives the chosen duration in whole seconds together with the selected unit.
     */
    interface DurationCallback{
        void onDurationSelected(double duration, TimeUnit2 unit);
    }
}
