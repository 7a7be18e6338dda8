/*
 * Shows a duration chooser as a count plus a time unit on two NumberPickers inside the rule
 * component screen, and reports the duration in whole seconds to a DurationSelectionListener on
 * every unit or value change rather than on confirmation. Below the pickers it can show a sub-item
 * row with a title resource and a text value, which is hidden when no value is stored.
 * onCreateView only finds the views; onViewCreated then calls bindArguments, which restores the
 * inputs from saved state or arguments, fills the sub-item row, builds one list of allowed counts
 * per unit and sets up the pickers. The value picker holds an index into the selected unit's list,
 * which the formatter, labels and duration lookup all share.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.PickerUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DurationValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity>{
    /**
     * Bundle keys shared by the argument writers, bindArguments, the sub-item accessors and
     * onSaveInstanceState.
     */
    private static String valueKey = "EXTRA_VALUE";
    private static String minValueKey = "EXTRA_MIN_VALUE";
    private static String maxValueKey = "EXTRA_MAX_VALUE";
    private static String durationKey = "EXTRA_DURATION";
    private static String stepSizeKey = "EXTRA_STEPSIZE";
    private static String possibleUnitsKey = "EXTRA_POSSIBLE_DURATION_UNITS";
    private static String subItemTitleKey = "EXTRA_SUBITEM_TITLE";
    private static String subItemValueKey = "EXTRA_SUBITEM_VALUE";

    /**
     * Inputs in seconds; value is replaced by the current selection when state is saved while the
     * view exists.
     */
    private double value;
    private double minValue;
    private double maxValue;
    private double stepSize;
    /**
     * Allowed units, restored from enum ordinals and only ever added to.
     */
    private Set<TimeUnit2> possibleUnits;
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
     * Allowed units in the fixed order second, minute, hour, day, indexed by the unit picker's
     * position.
     */
    private List<TimeUnit2> units;

    NumberPicker valuePicker;
    NumberPicker unitPicker;
    /**
     * Sub-item row views, all hidden together when no sub-item value is stored.
     */
    LinearLayout subItemLayout;
    View separatorTop;
    TextView subItemTitleView;
    TextView subItemValueView;
    View separatorBottom;

    private View.OnClickListener clickListener;
    /**
     * Receives every picker change; without it, changes are not reported.
     */
    private DurationSelectionListener callback;

    public interface DurationSelectionListener{
        void onDurationSelected(double duration, TimeUnit2 unit);
    }

    /**
     * Passes a null sub-item value, so the sub-item row stays hidden even though subTitle is still
     * stored.
     */
    public static DurationValueFragment newInstance(double value, double minValue, double maxValue, double stepSize,
                                                    final TimeUnit2 duration, Set<TimeUnit2> possibleUnits, int subTitle){
        return newInstanceWithSubItem(value, minValue, maxValue, stepSize, duration, possibleUnits, subTitle, null);
    }

    /**
     * currentTargetValue is shown as the sub-item text and later read back as a number by
     * getSubItemValue.
     */
    public static DurationValueFragment newInstanceWithSubItem(double value, double minValue, double maxValue, double stepSize,
                                                               final TimeUnit2 duration, Set<TimeUnit2> possibleUnits, int subTitle, String currentTargetValue){
        DurationValueFragment fragment = new DurationValueFragment();
        Bundle bundle = new Bundle();
        putArgumentsWithSubItem(bundle, value, minValue, maxValue, stepSize,duration, possibleUnits, subTitle, currentTargetValue);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Multiplies the count at the value index in the selected unit's list by the unit's seconds,
     * e.g. HOUR with the list 1, 2 and index 1 gives 2 × 3600 = 7200.0; an empty day list gives 0.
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
                return dayValues.isEmpty() ? 0 : dayValues.get(selectedValue) * 86400.0;
        }
        // Reached only for a unit outside the four handled cases.
        return 1;
    }

    /**
     * The unit picker already holds newUnit here. The range is refitted to the new list before the
     * duration is read, which keeps the value index within that list for the lookup.
     */
    private void onUnitChanged(NumberPicker picker, int oldUnit, int newUnit){
        if(callback != null) {
            final TimeUnit2 selectedUnit = units.get(newUnit);
            updateMaxValue();
            double durationSeconds = getDurationSeconds();
            callback.onDurationSelected(Math.round(durationSeconds), selectedUnit);
        }
    }

    /**
     * Reports the new duration first, then rebuilds the plural unit labels for the new count.
     */
    private void onValueChanged(NumberPicker picker, int oldValue, int newValue){
        if(callback != null) {
            final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
            double durationSeconds = getDurationSeconds();
            callback.onDurationSelected(Math.round(durationSeconds), selectedUnit);
        }
        updateUnitLabels();
    }
    /**
     * Saved state wins over arguments, and each double falls back to the field's current value
     * when its key is missing. It needs every view found in onCreateView, which is why
     * onViewCreated calls it.
     */
    private void bindArguments(Bundle savedInstanceState){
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
            // A null value makes the row and both separators INVISIBLE, so their space stays in
            // the layout; otherwise the title comes from the stored resource id and the text from
            // the value.
            String subItemValue = data.getString(subItemValueKey);
            if(subItemValue == null){
                separatorTop.setVisibility(View.INVISIBLE);
                separatorBottom.setVisibility(View.INVISIBLE);
                subItemLayout.setVisibility(View.INVISIBLE);
            }
            else {
                subItemTitleView.setText(data.getInt(subItemTitleKey));
                subItemValueView.setText(subItemValue);
                if(clickListener != null){
                    subItemLayout.setOnClickListener(clickListener);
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
        // at 600. For maxValue 1000000 this gives 11 days, 240 hours, 600 minutes and 600 seconds.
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
            // The remainder is taken in double arithmetic: with stepSize 86400 every whole day
            // passes, hours pass only in multiples of 24 because 3600 × 24 = 86400, and no minute
            // up to 600 passes. A stepSize of 0 gives NaN, so nothing passes.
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
        // Seconds ignore stepSize and run from minValue rounded up to maxSeconds; a minValue above
        // maxSeconds leaves the list empty.
        for(int i = (int)Math.ceil(minValue); i <= maxSeconds; i++){
            secondValues.add(i);
        }

        // The fixed order keeps unit picker positions independent of the set's iteration order.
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
        updateUnitLabels();

        // Shows the count at the given index of the selected unit's list rather than the index; an
        // index past the list end shows 0, and a unit position past units shows an empty string.
        valuePicker.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                if(unitPicker.getValue() < units.size()) {
                    final TimeUnit2 selectedUnit = units.get(unitPicker.getValue());
                    int formattedValue = 0;
                    switch (selectedUnit) {
                        case SECOND:
                            if (value < secondValues.size()) {
                                formattedValue = secondValues.get(value);
                            }
                            break;
                        case MINUTE:
                            if (value < minuteValues.size()) {
                                formattedValue = minuteValues.get(value);
                            }
                            break;
                        case HOUR:
                            if (value < hourValues.size()) {
                                formattedValue = hourValues.get(value);
                            }
                            break;
                        case DAY:
                            if (value < dayValues.size()) {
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
        });

        unitPicker.setOnValueChangedListener((picker, oldUnit, newUnit) -> onUnitChanged(picker, oldUnit, newUnit));
        valuePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onValueChanged(picker, oldVal, newVal));

        // The unit is selected and the value range sized for its list before the default index is
        // set below.
        unitPicker.setValue(units.indexOf(duration));

        updateMaxValue();

        // Converts value in seconds to a count of the starting unit, raised to at least the
        // minimum in that unit; seconds are rounded and the other units floored. The count becomes
        // its list index when it is below the list length or found in the list, and is used as it
        // is otherwise. MINUTE with value 1800 and the list 15, 30, …, 120 gives count 30, which
        // is in the list, so the index is 1.
        final int roundedMinValue = (int)Math.round(minValue);
        int defaultValue = 1;
        switch(duration){
            case SECOND:
                defaultValue = Math.max(roundedMinValue, (int)Math.round(value));
                if(defaultValue >= 0 && (defaultValue < secondValues.size() || secondValues.contains(defaultValue))){
                    defaultValue = secondValues.indexOf(defaultValue);
                }
                break;
            case MINUTE:
                defaultValue = Math.max(roundedMinValue / 60, (int)(value / 60.0));
                if(defaultValue >= 0 && (defaultValue < minuteValues.size() || minuteValues.contains(defaultValue))) {
                    defaultValue = minuteValues.indexOf(defaultValue);
                }
                break;
            case HOUR:
                defaultValue = Math.max(roundedMinValue / 3600, (int)(value / 3600.0));
                if(defaultValue >= 0 && (defaultValue < hourValues.size() || hourValues.contains(defaultValue))) {
                    defaultValue = hourValues.indexOf(defaultValue);
                }
                break;
            case DAY:
                defaultValue = Math.max(roundedMinValue / 86400, (int)(value / 86400.0));
                if(defaultValue >= 0 && (defaultValue < dayValues.size() || dayValues.contains(defaultValue))) {
                    defaultValue = dayValues.indexOf(defaultValue);
                }
                break;
        }
        valuePicker.setValue(defaultValue);
    }

    /**
     * Each label uses the count at the clamped current position. The day list is empty whenever
     * maxValue is under 86400, hence the 0 fallback for days.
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
     * Sets the value picker's top index to the last index of the selected unit's list, at least 0
     * for an empty list.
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
     * Writes the arguments without a sub-item: title 0 and a null value.
     */
    private static void putArguments(Bundle bundle, double value, double minValue, double maxValue, double stepSize, TimeUnit2 duration, Set<TimeUnit2> possibleUnits){
        putArgumentsWithSubItem(bundle,value,minValue,maxValue,stepSize,duration, possibleUnits, 0, null );
    }
    /**
     * Allowed units go in as enum ordinals that bindArguments maps back through
     * TimeUnit2.values(); a null currentSubItemValue is stored as null and hides the row.
     */
    private static void putArgumentsWithSubItem(Bundle bundle, double value, double minValue, double maxValue, double stepSize, TimeUnit2 duration, Set<TimeUnit2> possibleUnits, int subTitle, String currentSubItemValue){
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
        bundle.putInt(subItemTitleKey, subTitle);
        bundle.putString(subItemValueKey, currentSubItemValue);
    }
    /**
     * Parses the stored sub-item text as a double; the arguments must hold a non-null numeric
     * string, because Double.valueOf throws otherwise.
     */
    public double getSubItemValue(){
        return Double.valueOf(getArguments().getString(subItemValueKey));
    }

    /**
     * Writes only into the arguments bundle; the shown text reads it the next time bindArguments
     * runs.
     */
    public void setSubItemValue(String value){
        Bundle bundle = getArguments();
        bundle.putString(subItemValueKey, value);
        setArguments(bundle);
    }

    public void setCallback(DurationSelectionListener callback){
        this.callback = callback;
    }

    /**
     * Takes effect only when set before bindArguments runs from onViewCreated.
     */
    public void setSubItemClickListener(View.OnClickListener listener){
        this.clickListener = listener;
    }
    /**
     * Only inflates the layout and looks up the views; filling them is left to onViewCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        final View view = inflateLayout(R.layout.dialog_fragment_rules_ontime, inflater, container);

        valuePicker = (NumberPicker) view.findViewById(R.id.onTimeValue);
        unitPicker = (NumberPicker) view.findViewById(R.id.onTimeUnit);
        subItemLayout = (LinearLayout) view.findViewById(R.id.subItem);
        separatorTop = view.findViewById(R.id.seperatorTop);
        subItemTitleView = (TextView) view.findViewById(R.id.subItemTitle);
        subItemValueView = (TextView) view.findViewById(R.id.subItemValue);
        separatorBottom = view.findViewById(R.id.seperatorBottom);

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // The current picker selection and the sub-item are saved together with the other values.
        if(getView() != null){
            // Refitting the range first keeps the value index within the selected list before
            // getDurationSeconds reads it.
            updateMaxValue();
            duration = units.get(unitPicker.getValue());
            value = getDurationSeconds();
        }
        // The sub-item title and text are carried over from the arguments, or become 0 and null
        // when there are none.
        Bundle args = getArguments();
        putArgumentsWithSubItem(outState, value, minValue, maxValue, stepSize, duration, possibleUnits,
                args == null ? 0 : args.getInt(subItemTitleKey), args == null ? null : args.getString(subItemValueKey));
        super.onSaveInstanceState(outState);
    }

    /**
     * Binding runs here, after onCreateView has assigned every view that bindArguments touches.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        bindArguments(savedInstanceState);
    }
}
