/*
 * Edits a fractional rule value with two pickers, one for the signed integer part and one for the
 * fraction, whose labels onCreateView derives from the step size. combineValue recombines each
 * pick into a double, which goes to the DoubleValueListener. Settings come from newInstance
 * setters or, when present, a saved-state or arguments Bundle. onSaveInstanceState stores the
 * currently picked value as the initial value for recreation.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.PickerUtils;
import de.eq3.pscc.android.view.SignedNumberPicker;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;

public class DoubleNumberPickerValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {


    SignedNumberPicker numberPicker;
    NumberPicker decimalsPicker;
    TextView commaText, unitText;

    private String unit;

    private double initialValue;
    private double maxValue;
    private double minValue;
    private double stepSize;

    /**
     * Fraction labels as whole numbers, e.g. "25" for .25, plus the power of ten that turns a
     * label back into its fraction; both are set in onCreateView.
     */
    private ArrayList<String> decimalValues;
    private double decimalScale;

    public interface DoubleValueListener {
        void onValueChanged(double newValue);

    }

    private DoubleNumberPickerValueFragment.DoubleValueListener valueListener;

    /**
     * Adds the fraction label divided by decimalScale to the integer part, away from zero: with
     * scale 100, "-3" and "25" give -3.25, not -2.75. Both strings must parse as ints.
     */
    private double combineValue(String num, String dec) {

        double first = Integer.parseInt(num);
        double tmp = Integer.parseInt(dec);
        double second = tmp / decimalScale;
        if (first < 0) {
            return (first * (-1) + second) * (-1);
        }
        return first + second;
    }

    /**
     * Settings go into fields through private setters, not into an arguments Bundle.
     */
    public static DoubleNumberPickerValueFragment newInstance(String unit, double min, double max, double stepSize, double initialVal){

        DoubleNumberPickerValueFragment f = new DoubleNumberPickerValueFragment();

        f.setUnit(unit);
        f.setInitialValue(initialVal);
        f.setMinValue(min);
        f.setMaxValue(max);
        f.setStepSize(stepSize);

        return f;

    }

    /**
     * Refreshes the fraction options before reading decimalsPicker, because at a bound they shrink
     * to "0" and NumberPicker clamps its value into the new range.
     */
    private void onIntegerPartChanged(NumberPicker picker, int oldPosition, int newPosition) {
        if (oldPosition != newPosition && valueListener != null) {
            updateDecimalPicker();
            valueListener.onValueChanged(combineValue(String.valueOf(numberPicker.getRealValue()), decimalValues.get(decimalsPicker.getValue())));
        }
    }

    /**
     * Reads the label at the new position directly; the integer part is taken from numberPicker as
     * it stands.
     */
    private void onDecimalPartChanged(NumberPicker picker, int oldPosition, int newPosition) {
        if (oldPosition != newPosition) {
            if (valueListener != null) {
                valueListener.onValueChanged(combineValue(String.valueOf(numberPicker.getRealValue()), decimalValues.get(newPosition)));
            }
        }
    }
    private void setInitialValue (double value) {
        this.initialValue = value;
    }

    private void setMaxValue (double value) {
        this.maxValue = value;
    }

    private void setMinValue (double value) {
        this.minValue = value;
    }

    private void setStepSize (double value) {
        this.stepSize = value;
    }

    private void setUnit (String string) {
        this.unit = string;
    }

    /**
     * At the maximum integer part, and at a negative whole minimum, only ",0" is offered, so the
     * combined value stays within minValue and maxValue.
     */
    private void updateDecimalPicker() {
        if (numberPicker.getRealValue() == maxValue
                || (minValue < 0 && numberPicker.getRealValue() == minValue)) {
            // The range shrinks before the labels and, in the other branch, the labels grow before
            // the range, so the range never spans more labels than exist.
            decimalsPicker.setMaxValue(0);
            decimalsPicker.setDisplayedValues(new String[]{"0"});
        }
        else {
            decimalsPicker.setDisplayedValues(decimalValues.toArray(new String[0]));
            decimalsPicker.setMaxValue(decimalValues.size()-1);
        }
    }

    public void setValueListener(DoubleNumberPickerValueFragment.DoubleValueListener listener) {
        this.valueListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View content = inflateLayout(R.layout.fragment_rules_double_numberpicker, inflater, container);

        numberPicker = (SignedNumberPicker) content.findViewById(R.id.numberpicker);
        decimalsPicker = (NumberPicker) content.findViewById(R.id.numberpicker_decimals);
        commaText = (TextView)content.findViewById(R.id.comma_text);
        unitText = (TextView)content.findViewById(R.id.unit);

        // Saved state takes precedence over arguments; each key overrides its field only when
        // present, so newInstance values survive otherwise.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            if (args.containsKey("EXTRA_UNIT_TEXT")) {
                unit = args.getString("EXTRA_UNIT_TEXT");
            }
            if (args.containsKey("EXTRA_VALUE_MIN")) {
                minValue = args.getDouble("EXTRA_VALUE_MIN");
            }
            if (args.containsKey("EXTRA_VALUE_MAX")) {
                maxValue = args.getDouble("EXTRA_VALUE_MAX");
            }
            if (args.containsKey("EXTRA_VALUE_INIT")) {
                initialValue = args.getDouble("EXTRA_VALUE_INIT");
            }
            if (args.containsKey("EXTRA_STEPSIZE")) {
                stepSize = args.getDouble("EXTRA_STEPSIZE");
            }
        }

        unitText.setText(unit == null ? "" : unit);

        // The casts truncate toward zero, so min -2.5 and max 7.9 give integer bounds -2 and 7;
        // only the fraction picker supplies the rest.
        int min = (int)minValue;
        int max = (int)maxValue;
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue((int)initialValue);

        // Counts the step's decimal digits by scaling its fractional part until it is whole: 0.25
        // becomes 2.5, then 25, so decimalAmount is 2 and tmpVal ends as 25, the label increment
        // used below.
        double tmpVal = stepSize % 1;
        int decimalAmount = 0;

        while (tmpVal%1 != 0) {
            tmpVal *= 10;
            decimalAmount++;
        }

        // With step 0.25 this gives scale 100 and labels "0", "25", "50", "75". With step 0.1 it
        // gives scale 10 and labels "0" to "9". A whole step leaves tmpVal at 0 and only "0".
        decimalScale = Math.pow(10, decimalAmount);

        decimalValues = new ArrayList<>();
        // Math.max(1, tmpVal) keeps the increment at least 1, so a whole step, where tmpVal stays
        // 0, still ends the loop after one label.
        for (int val = 0; val < decimalScale; val += Math.max(1, tmpVal)) {
            decimalValues.add(String.valueOf(val));
        }

        decimalsPicker.setMinValue(0);
        decimalsPicker.setMaxValue(decimalValues.size() - 1);
        decimalsPicker.setDisplayedValues(decimalValues.toArray(new String[0]));

        // Selects the label matching the initial value's fraction, sign ignored: -3.75 with scale
        // 100 gives 75, the label at index 3 for step 0.25.
        double tmpasd = Math.abs(initialValue % 1);
        int combined = (int) Math.round(tmpasd * decimalScale);
        decimalsPicker.setValue(decimalValues.indexOf(String.valueOf(combined)));

        // The separator comes from the default locale, so it matches how the device formats
        // numbers.
        commaText.setText(String.valueOf(DecimalFormatSymbols.getInstance().getDecimalSeparator()));

        numberPicker.setOnValueChangedListener((picker, oldPosition, newPosition) -> onIntegerPartChanged(picker, oldPosition, newPosition));
        decimalsPicker.setOnValueChangedListener((picker, oldPosition, newPosition) -> onDecimalPartChanged(picker, oldPosition, newPosition));

        PickerUtils.styleNumberPicker(numberPicker);
        PickerUtils.styleNumberPicker(decimalsPicker);

        // Applies the bound rule to the initial integer value before the view is returned.
        updateDecimalPicker();

        return content;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("EXTRA_UNIT_TEXT", unit);
        // Stores the currently picked value rather than the original, so a recreated fragment
        // reopens at the user's choice; before onCreateView the pickers are null and initialValue
        // is kept.
        outState.putDouble("EXTRA_VALUE_INIT", numberPicker != null && decimalValues != null
                ? combineValue(String.valueOf(numberPicker.getRealValue()), decimalValues.get(decimalsPicker.getValue()))
                : initialValue);
        outState.putDouble("EXTRA_VALUE_MAX", maxValue);
        outState.putDouble("EXTRA_VALUE_MIN", minValue);
        outState.putDouble("EXTRA_STEPSIZE", stepSize);

        super.onSaveInstanceState(outState);
    }

}
