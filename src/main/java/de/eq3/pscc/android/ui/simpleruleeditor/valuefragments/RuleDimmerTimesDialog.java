/*
 * Builds a dialog in which the user picks a duration as a number in one of up to four units
 * (seconds, minutes, hours or days) and reports it in seconds. Settings come from newInstance as
 * arguments, or from saved state. onCreateDialog turns them into one list of allowed numbers per
 * unit, filtered by the maximum and step size, and for seconds by the minimum. The unit picker's
 * position maps to a fixed unit order through displayedUnits, and the value picker's position
 * indexes the selected unit's list. Changing the unit resizes the value range, and confirming
 * converts the pick to seconds for the listener.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.chart.EnumStrings;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.SpecialCharNumberPicker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Pickers, lists and displayedUnits are filled in onCreateDialog, so every helper below can be
 * used only after it has run.
 */
public class RuleDimmerTimesDialog extends AlertDialogFragment {

    private OnDurationSetListener listener;


    /**
     * Its position is an index into the selected unit's list, not the number shown; formatValue
     * turns the index into its label.
     */
    SpecialCharNumberPicker valuePicker;
    /**
     * Its position indexes displayedUnits; unitIndex converts it to the fixed order used by every
     * switch on the unit.
     */
    NumberPicker unitPicker;
    private int titleId;

    private double initialValue;
    private double minValue;
    private double maxValue;
    private double stepSize;
    private TimeUnit2 durationUnit;
    private Set<TimeUnit2> possibleUnits;
    private boolean allowInfinite;


    /**
     * Holds only units found in possibleUnits, kept in UNIT_ORDER order, so a list position equals
     * a unit picker position.
     */
    private List<TimeUnit2> displayedUnits;
    /**
     * These lists hold counts in their own unit, not seconds. When infinity is allowed, each list
     * ends with Integer.MAX_VALUE as the infinite entry.
     */
    private List<Integer> secondsValues;
    private List<Integer> minutesValues;
    private List<Integer> hoursValues;
    private List<Integer> daysValues;

    /**
     * Fixed order whose indexes 0 to 3 are the cases of the unit switches below.
     */
    private static final List<TimeUnit2> UNIT_ORDER = Arrays.asList(TimeUnit2.SECOND, TimeUnit2.MINUTE, TimeUnit2.HOUR, TimeUnit2.DAY);


    /**
     * The arguments go into the fragment's argument bundle and are read back only in
     * onCreateDialog. There, initialValue, minValue, maxValue and stepSize are used as seconds, as
     * the divisions by 60, 3600 and 86400 show.
     */
    public static RuleDimmerTimesDialog newInstance(int titleId, double initialValue, double minValue, double maxValue, double stepSize, TimeUnit2 unit, Set<TimeUnit2> possibleUnits, boolean allowInfinite) {
        Bundle bundle;
        RuleDimmerTimesDialog dialog = new RuleDimmerTimesDialog();
        dialog.setArguments(putArguments(bundle = new Bundle(), titleId, initialValue, minValue, maxValue, stepSize, allowInfinite, unit, possibleUnits));
        return dialog;
    }

    /**
     * Shared by newInstance and onSaveInstanceState, so both write the keys onCreateDialog reads;
     * the unit set is stored as enum names.
     */
    private static Bundle putArguments(Bundle bundle, int titleId, double initialValue, double minValue, double maxValue, double stepSize, boolean allowInfinite, TimeUnit2 unit, Set<TimeUnit2> possibleUnits) {
        bundle.putInt("EXTRA_TITLE_ID", titleId);
        bundle.putDouble("EXTRA_INITIAL_VALUE", initialValue);
        bundle.putDouble("EXTRA_MIN_VALUE", minValue);
        bundle.putDouble("EXTRA_MAX_VALUE", maxValue);
        bundle.putDouble("EXTRA_STEPSIZE", stepSize);
        bundle.putBoolean("EXTRA_ALLOW_INFINITE", allowInfinite);
        bundle.putSerializable("EXTRA_DURATION_UNIT", unit);
        bundle.putStringArray("EXTRA_POSSIBLE_DURATION_UNITS", EnumStrings.toNames(possibleUnits));
        return bundle;
    }


    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View contentView = inflateLayout(R.layout.dialog_ramp_time);
        valuePicker = contentView.findViewById(R.id.dlg_ramp_time_number_picker_value);
        unitPicker = contentView.findViewById(R.id.dlg_ramp_time_number_picker_unit);

        //title is set in onCreateDialog

        builder.setView(contentView);
        // Not cancelable, so the dialog is closed only through its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onConfirmClicked(dialog, which));
        // Cancel has no handler, so the listener is not called.
        builder.setNegativeButton(R.string.cancel, null);

        //hide the description
        View descriptionView = contentView.findViewById(R.id.dlg_ramp_time_description);
        if(descriptionView instanceof TextView)
            descriptionView.setVisibility(View.GONE);
    }

    public void setListener(OnDurationSetListener listener) {
        this.listener = listener;
    }



    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);


        PickerUtils.styleNumberPicker(valuePicker);
        PickerUtils.styleNumberPicker(unitPicker);
        // Uses reflection to get the NumberPicker's private text field and removes all its input
        // filters, for both pickers. If the field is missing or not accessible, the filters stay
        // and only a stack trace is printed.
        try {
            Field f = NumberPicker.class.getDeclaredField("mInputText");
            f.setAccessible(true);
            EditText mInputText = (EditText) f.get(unitPicker);
            mInputText.setFilters(new InputFilter[0]);

            EditText mInputText2 = (EditText) f.get(valuePicker);
            mInputText2.setFilters(new InputFilter[0]);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }


        //read from instance state (if restoring)
        if (savedInstanceState == null) savedInstanceState = getArguments();
        // Saved state takes priority over the arguments. The second argument of each getDouble is
        // the field's current value, used only when that key is absent.
        if (savedInstanceState != null) {
            initialValue = savedInstanceState.getDouble("EXTRA_INITIAL_VALUE", initialValue);
            minValue = savedInstanceState.getDouble("EXTRA_MIN_VALUE", minValue);
            maxValue = savedInstanceState.getDouble("EXTRA_MAX_VALUE", maxValue);
            stepSize = savedInstanceState.getDouble("EXTRA_STEPSIZE", stepSize);
            // For example, a step of 0 or 0.5 becomes 1, which also keeps the % checks below away
            // from zero.
            stepSize = Math.max(1, stepSize); //step size is at least one second
            if (savedInstanceState.containsKey("EXTRA_DURATION_UNIT")) {
                durationUnit = (TimeUnit2) savedInstanceState.getSerializable("EXTRA_DURATION_UNIT");
            } else {
                durationUnit = TimeUnit2.SECOND;
            }
            if (savedInstanceState.containsKey("EXTRA_POSSIBLE_DURATION_UNITS")) {
                possibleUnits = EnumStrings.fromNames(savedInstanceState.getStringArray("EXTRA_POSSIBLE_DURATION_UNITS"), TimeUnit2.class);
            } else {
                possibleUnits.add(TimeUnit2.SECOND);
                possibleUnits.add(TimeUnit2.HOUR);
                possibleUnits.add(TimeUnit2.MINUTE);
                possibleUnits.add(TimeUnit2.DAY);
            }
            allowInfinite = savedInstanceState.getBoolean("EXTRA_ALLOW_INFINITE", false);
            titleId = savedInstanceState.getInt("EXTRA_TITLE_ID");
        }

        dialog.setTitle(titleId);

        //setup list of units
        displayedUnits = new ArrayList<>();
        // The position in this list is the unit picker index. The fixed order seconds, minutes,
        // hours, days is mapped to the 0..3 cases in the switches by unitIndex.
        if (possibleUnits.contains(TimeUnit2.SECOND)) displayedUnits.add(TimeUnit2.SECOND);
        if (possibleUnits.contains(TimeUnit2.MINUTE)) displayedUnits.add(TimeUnit2.MINUTE);
        if (possibleUnits.contains(TimeUnit2.HOUR)) displayedUnits.add(TimeUnit2.HOUR);
        if (possibleUnits.contains(TimeUnit2.DAY)) displayedUnits.add(TimeUnit2.DAY);


        // These are upper bounds per unit, taken from maxValue in seconds. Hours are capped at
        // 240, and minutes and seconds at 600; days are not capped. Example: maxValue 7200 gives 0
        // days, 2 hours, 120 minutes and 600 seconds.
        int maxDisplayedDays = 0;
        int maxDisplayedHours = 0;
        int maxDisplayedMinutes = 0;
        int maxDisplayedSeconds = 0;
        if (possibleUnits.contains(TimeUnit2.DAY))
            maxDisplayedDays = (int) ((double) maxValue / (double) (24 * 60 * 60));
        if (possibleUnits.contains(TimeUnit2.HOUR))
            maxDisplayedHours = Math.min((int) ((double) maxValue / (double) (60 * 60)), 240);
        if (possibleUnits.contains(TimeUnit2.MINUTE))
            maxDisplayedMinutes = Math.min((int) ((double) maxValue / (double) (60)), 600);
        if (possibleUnits.contains(TimeUnit2.SECOND))
            maxDisplayedSeconds = Math.min((int) maxValue, 600);

        secondsValues = new ArrayList<>(maxDisplayedSeconds);
        minutesValues = new ArrayList<>(maxDisplayedMinutes);
        hoursValues = new ArrayList<>(maxDisplayedHours);
        daysValues = new ArrayList<>(maxDisplayedDays);
        // A count of days, hours or minutes is kept only when its length in seconds is a multiple
        // of stepSize. Example: stepSize 900 keeps every hour but only minutes 15, 30, 45 and so
        // on.
        for (int i = 1; i <= maxDisplayedDays; i++) {
            if ((i * 60 * 60 * 24) % stepSize == 0) {
                daysValues.add(i);       //these lists now contain the values in these units, the correct conversion will be applied as necessary
            }
        }
        for (int i = 1; i <= maxDisplayedHours; i++) {
            if ((i * 60 * 60) % stepSize == 0) {
                hoursValues.add(i);
            }
        }
        for (int i = 1; i <= maxDisplayedMinutes; i++) {
            if ((i * 60) % stepSize == 0) {
                minutesValues.add(i);
            }
        }
        // Seconds start at ceil(minValue) and are not filtered by step size. The other units start
        // at 1. Without seconds on offer the list stays empty, so it adds no unit to the range.
        for (int i = (int) Math.ceil(minValue); possibleUnits.contains(TimeUnit2.SECOND) && i <= maxDisplayedSeconds; i++) {
            secondsValues.add(i);
        }

        // Counted before the infinite entries are appended, so a unit with no real entries does
        // not add a unit picker position.
        int numAllowedUnits = 0;
        if (daysValues.size() > 0) {
            numAllowedUnits++;
        }
        if (hoursValues.size() > 0) {
            numAllowedUnits++;
        }
        if (minutesValues.size() > 0) {
            numAllowedUnits++;
        }
        if (secondsValues.size() > 0) {
            numAllowedUnits++;
        }

        valuePicker.setMinValue(0);
        unitPicker.setMinValue(0);
        unitPicker.setMaxValue(Math.max(0, numAllowedUnits - 1));

        // The sentinel is appended last in every list, which is why the searches below skip the
        // final entry when allowInfinite is set.
        if(allowInfinite) {
            daysValues.add(Integer.MAX_VALUE);
            hoursValues.add(Integer.MAX_VALUE);
            minutesValues.add(Integer.MAX_VALUE);
            secondsValues.add(Integer.MAX_VALUE);
        }

        //set value from initialValue

        int value = 0;
        int units = 0;
        // Integer.MAX_VALUE as the initial value means infinite. The current unit's last entry is
        // selected; it is the infinite one only if allowInfinite was set.
        if (initialValue == Integer.MAX_VALUE) {
            //select the last (infinite) value of the selected unit
            switch (durationUnit) {
                case SECOND:
                    units = 0;
                    value = Math.max(0, secondsValues.size() - 1);
                    break;
                case MINUTE:
                    units = 1;
                    value = Math.max(0, minutesValues.size() - 1);
                    break;
                case HOUR:
                    units = 2;
                    value = Math.max(0, hoursValues.size() - 1);
                    break;
                case DAY:
                    units = 3;
                    value = Math.max(0, daysValues.size() - 1);
                    break;
            }

            // The order is unit, then range, then value. NumberPicker clamps setValue to its
            // current maximum, so setting the value before updateValueRange could cut it short.
            unitPicker.setValue(pickerIndex(units));
            updateValueRange();
            valuePicker.setValue(value);

        } else {
            //ensure displayed values corresponds to initialValue

            int initialValueRounded = (int) Math.round(initialValue);

            boolean found = false;
            //check only units to the selected DurationUnit
            if (durationUnit == TimeUnit2.DAY && initialValueRounded % (60 * 60 * 24) == 0) {
                for (int i = (daysValues.size() - (allowInfinite ? 2 : 1)); i >= 0; i--) {
                    if (initialValueRounded % (60 * 60 * 24 * daysValues.get(i)) == 0) {
                        //set unit ('days')
                        units = 3;
                        unitPicker.setValue(pickerIndex(units));

                        updateValueRange();
                        value = i;
                        valuePicker.setValue(value);
                        found = true;
                        break;
                    }
                }
            }
            if (!found && (durationUnit == TimeUnit2.HOUR && initialValueRounded % (60 * 60) == 0)) {
                for (int i = (hoursValues.size() - (allowInfinite ? 2 : 1)); i >= 0; i--) {
                    if (initialValueRounded % (60 * 60 * hoursValues.get(i)) == 0) {
                        units = 2;
                        unitPicker.setValue(pickerIndex(units));

                        updateValueRange();
                        value = i;
                        valuePicker.setValue(value);
                        found = true;
                        break;
                    }
                }
            }
            if (!found && (durationUnit == TimeUnit2.MINUTE && initialValueRounded % (60) == 0)) {
                for (int i = (minutesValues.size() - (allowInfinite ? 2 : 1)); i >= 0; i--) {
                    if (initialValueRounded % (60 * minutesValues.get(i)) == 0) {
                        units = 1;
                        unitPicker.setValue(pickerIndex(units));

                        updateValueRange();
                        value = i;
                        valuePicker.setValue(value);
                        found = true;
                        break;
                    }
                }
            }
            // Reached for SECOND, or for DAY when no day entry matched. Unlike the blocks above,
            // it looks for an entry equal to the rounded value, scanning all entries but the
            // sentinel.
            if (!found && durationUnit != TimeUnit2.HOUR && durationUnit != TimeUnit2.MINUTE) {
                unitPicker.setValue(2);
                updateValueRange();
                for (int i = 0; i < secondsValues.size() - (allowInfinite ? 1 : 0); i++) {
                    if (secondsValues.get(i) == initialValueRounded) {
                        units = 0;

                        unitPicker.setValue(pickerIndex(units));
                        updateValueRange();
                        value = i;
                        valuePicker.setValue(value);
                        found = true;
                    }
                }
            }
            // Also reached by an HOUR or MINUTE value that is not a whole number of that unit,
            // since those units never fall through to the seconds search.
            if (!found) {        //initialValue was something funky, select the smallest value
                unitPicker.setValue(0);
                updateValueRange();
                valuePicker.setValue(0);
            }
        }
        // Unit labels use plural forms of the selected number, so they are set after the value is
        // placed.
        updateUnitLabels();

        // Makes the value picker show list entries instead of raw indexes.
        valuePicker.setFormatter(value1 -> formatValue(value1));

        valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValuePickerChanged(picker, oldVal, newVal));
        unitPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onUnitPickerChanged(picker, oldVal, newVal));

        return dialog;
    }

    /**
     * Maps a unit picker position to its UNIT_ORDER index; for example, with displayedUnits
     * [MINUTE, HOUR], position 0 gives 1. A position past displayedUnits is returned unchanged.
     */
    private int unitIndex(int pickerValue) {
        return pickerValue < displayedUnits.size() ? UNIT_ORDER.indexOf(displayedUnits.get(pickerValue)) : pickerValue;
    }

    /**
     * This is the inverse of unitIndex. A unit not on display gives indexOf -1, which is clamped
     * to position 0.
     */
    private int pickerIndex(int unitIndex) {
        return Math.max(0, displayedUnits.indexOf(UNIT_ORDER.get(unitIndex)));
    }

    /**
     * Gives the plural quantity: the number at the value picker's position, clamped to the list's
     * last index, or 0 for an empty list. The infinite entry passes Integer.MAX_VALUE.
     */
    private int labelCount(List<Integer> values) {
        return values.isEmpty() ? 0 : values.get(Math.min(valuePicker.getValue(), values.size() - 1));
    }

    /**
     * Turns a value picker index into text for the selected unit; an index past the list shows 0,
     * and the sentinel shows the infinity string.
     */
    private String formatValue(int value) {
        int displayedValue = 0;
        switch (unitIndex(unitPicker.getValue())) {
            case 0:        //'seconds'
                if (value < secondsValues.size()) displayedValue = secondsValues.get(value);
                break;
            case 1:        //'minutes'
                if (value < minutesValues.size()) displayedValue = minutesValues.get(value);
                break;
            case 2:        //'hours'
                if (value < hoursValues.size()) displayedValue = hoursValues.get(value);
                break;
            case 3:        //'days'
                if (value < daysValues.size()) displayedValue = daysValues.get(value);
                break;
        }

        if (displayedValue == Integer.MAX_VALUE) {
            return getString(R.string.infinity);
        } else
            return String.valueOf(displayedValue);
    }

    /**
     * Rebuilds every unit label in the plural form for the selected number; array slot i matches
     * unit picker position i.
     */
    private void updateUnitLabels() {
        String[] displayedUnitsArray = new String[displayedUnits.size()];
        int i = 0;
        for (TimeUnit2 unit : displayedUnits) {
            if (unit == TimeUnit2.SECOND)
                displayedUnitsArray[i] = getResources().getQuantityString(R.plurals.seconds, labelCount(secondsValues));
            if (unit == TimeUnit2.MINUTE)
                displayedUnitsArray[i] = getResources().getQuantityString(R.plurals.minutes, labelCount(minutesValues));
            if (unit == TimeUnit2.HOUR)
                displayedUnitsArray[i] = getResources().getQuantityString(R.plurals.hours, labelCount(hoursValues));
            if (unit == TimeUnit2.DAY)
                displayedUnitsArray[i] = getResources().getQuantityString(R.plurals.days, labelCount(daysValues));
            i++;
        }

        unitPicker.setDisplayedValues(displayedUnitsArray);
    }

    /**
     * Only the labels need a refresh, since their plural form follows the chosen number.
     */
    private void onValuePickerChanged(NumberPicker picker, int oldVal, int newVal) {
        updateUnitLabels();
    }

    /**
     * Stores the chosen unit in durationUnit for the confirm callback and the saved state, then
     * resizes the value range. The value picker keeps its index, clamped to the new maximum, so
     * the shown number can change.
     */
    private void onUnitPickerChanged(NumberPicker picker, int oldVal, int newVal) {
        switch (unitIndex(newVal)) {
            case 0:        //'seconds'
                durationUnit = TimeUnit2.SECOND;
                break;
            case 1:        //'minutes'
                durationUnit = TimeUnit2.MINUTE;
                break;
            case 2:        //'hours'
                durationUnit = TimeUnit2.HOUR;
                break;
            case 3:        //'days'
                durationUnit = TimeUnit2.DAY;
                break;
        }
        updateValueRange();
    }

    /**
     * Sets the value picker's maximum to the last index of the selected unit's list, but at least
     * 0, so an empty list still gives a valid range.
     */
    private void updateValueRange() {
        switch (unitIndex(unitPicker.getValue())) {
            case 0:        //'seconds'
                valuePicker.setMaxValue(Math.max(secondsValues.size() - 1, 0));
                break;
            case 1:        //'minutes'
                valuePicker.setMaxValue(Math.max(minutesValues.size() - 1, 0));
                break;
            case 2:        //'hours'
                valuePicker.setMaxValue(Math.max(hoursValues.size() - 1, 0));
                break;
            case 3:        //'days'
                valuePicker.setMaxValue(Math.max(daysValues.size() - 1, 0));
                break;
        }
    }

    /**
     * Converts the pick to seconds; for example, index 1 of hoursValues [1, 2] gives 2 * 3600 =
     * 7200. The infinite entry stays Integer.MAX_VALUE with infinite set, and without a listener
     * nothing happens.
     */
    private void onConfirmClicked(DialogInterface dialog, int which) {
        //notify listeners
        if (listener != null) {
            int value = 0;
            boolean infinite = false;

            switch (unitIndex(unitPicker.getValue())) {
                case 0://seconds
                    value = secondsValues.get(valuePicker.getValue());
                    infinite = (value == Integer.MAX_VALUE);
                    break;
                case 1://minutes:
                    value = minutesValues.get(valuePicker.getValue());
                    infinite = (value == Integer.MAX_VALUE);
                    if (!infinite) {
                        value = value * 60;
                    }
                    break;
                case 2://hours
                    value = hoursValues.get(valuePicker.getValue());
                    infinite = (value == Integer.MAX_VALUE);
                    if (!infinite) {
                        value = value * 60 * 60;
                    }
                    break;
                case 3://days
                    value = daysValues.get(valuePicker.getValue());
                    infinite = (value == Integer.MAX_VALUE);
                    if (!infinite) {
                        value = value * 60 * 60 * 24;
                    }
                    break;
            }

            // durationUnit is the unit chosen last, or the initial one if the unit picker was
            // never moved.
            listener.onDurationSelected(infinite, value, durationUnit);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the current durationUnit, so a recreated dialog opens in that unit, while
        // initialValue keeps its first value.
        putArguments(outState, titleId, initialValue, minValue, maxValue, stepSize, allowInfinite, durationUnit, possibleUnits);

        super.onSaveInstanceState(outState);
    }


    /**
     * value is in seconds, or Integer.MAX_VALUE when infinite is true; unit is the unit chosen for
     * display.
     */
    public interface OnDurationSetListener {
        void onDurationSelected(boolean infinite, double value, TimeUnit2 unit);
    }
}
