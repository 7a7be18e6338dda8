package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.PickerUtils;

import java.lang.reflect.Field;

/**
 * fragment that offers the possibility for the user to choose a value via wheel view.
 *
 */
public class NumberPickerValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {
	
	/**the initial value the fragment is created with*/
	private int initialValue;
	/**unit for the display*/
	private String unit;
	/**minimum value the user can choose*/
	private int minValue;
	/**maximum value the user can choose*/
	private int maxValue;
	/**picker element*/
	NumberPicker picker;
	TextView unitView;


	/**
	 * Creates a new instance of the Fragment by initializing members via arguments.
	 * 
	 * @param unit the unit to be displayed.
	 * @param minValue minimum the user can choose.
	 * @param maxValue maximum the user can choose.
	 * @param initialValue the value the wheel is initially set on.
	 * @return a new instance of this fragment.
	 */
	public static NumberPickerValueFragment newInstance(String unit, int minValue, int maxValue, int initialValue){
		NumberPickerValueFragment frag = new NumberPickerValueFragment();
		frag.setUnit(unit);
		frag.setInitialValue(initialValue);
		frag.setMinValue(minValue);
		frag.setMaxValue(maxValue);
		return frag;
	}
	
	private void setInitialValue(int initialValue) {
		this.initialValue = initialValue;
	}

	private void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
	}

	private void setMinValue(int minValue) {
		this.minValue = minValue;
	}

	private void setUnit(String unit) {
		this.unit = unit;
	}
	
	/**
	 * The picker runs from 0 to max-min. The display adds minValue back: with min 5 and max 10,
	 * positions 0..5 show 5..10.
	 */
	private String formatValue(int value){
		return String.valueOf(value + minValue);
	}
	
	public interface ValueChangeListener {
		void onValueChanged(int newValue);
	}
	
	private ValueChangeListener valueListener;
	
	public void setValueListener(ValueChangeListener valueListener) {
		this.valueListener = valueListener;
	}
	
	/**
	 * internal function that passes a changed picker value, shifted by the minimum,
	 * to the value listener.
	 * @param newVal
	 */
	private void onPickerValueChanged(NumberPicker picker, int oldVal, int newVal){
		// Repeated callbacks without a real change are not forwarded.
		if(oldVal == newVal) return;
		if(valueListener != null) {
			// Converts the picker position back to the absolute value.
			valueListener.onValueChanged(newVal + minValue);
		}
	}
	
	/**
	 * Removes the input filters of the picker's internal EditText.
	 */
	private void clearInputFilters(NumberPicker npFind) {
		try {
			// Reflects on NumberPicker's private field "mInputText". Any failure is only logged,
			// and the picker keeps its filters.
			Field inputTextField = NumberPicker.class.getDeclaredField("mInputText");
			inputTextField.setAccessible(true);
			((EditText) inputTextField.get(npFind)).setFilters(new InputFilter[0]);
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflateLayout(R.layout.fragment_rules_numberpicker, inflater, container);
		picker = (NumberPicker)view.findViewById(R.id.numberpicker);
		unitView = (TextView)view.findViewById(R.id.unit);

		//restore instance state if set.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		if(args != null) {
			if(args.containsKey("EXTRA_UNIT_TEXT")) this.unit = args.getString("EXTRA_UNIT_TEXT");
			if(args.containsKey("EXTRA_VALUE_MIN")) this.minValue = args.getInt("EXTRA_VALUE_MIN");
			if(args.containsKey("EXTRA_VALUE_MAX")) this.maxValue = args.getInt("EXTRA_VALUE_MAX");
			if(args.containsKey("EXTRA_VALUE_INIT")) this.initialValue = args.getInt("EXTRA_VALUE_INIT");
		}

		unitView.setText(unit != null ? unit : "");
		PickerUtils.styleNumberPicker(picker);
		clearInputFilters(picker);
		picker.setFormatter(this::formatValue);
		picker.setMinValue(0);
		// Math.abs keeps the range non-negative even if max is below min. Displayed values still
		// count up from minValue.
		picker.setMaxValue(Math.abs(maxValue-minValue));
		// initialValue is absolute, so it is shifted by minValue to a picker position.
		picker.setValue(initialValue - minValue);
		picker.setOnValueChangedListener( (p, oldVal, newVal) -> onPickerValueChanged(p, oldVal, newVal) );
		return view;
		
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("EXTRA_UNIT_TEXT", this.unit);
		// The stored value is the picker's current position as an absolute value, or initialValue without a picker.
		outState.putInt("EXTRA_VALUE_INIT", picker != null ? picker.getValue() + minValue : this.initialValue);
		outState.putInt("EXTRA_VALUE_MAX", this.maxValue);
		outState.putInt("EXTRA_VALUE_MIN", this.minValue);
		super.onSaveInstanceState(outState);
	}

}
