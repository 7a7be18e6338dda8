/*
 * Collects one number from the user in an EditText with a unit label beside it, checking each edit
 * against a minimum, a maximum and the number of decimal places implied by the step size.
 * newInstance sets the configuration fields, and onCreateView restores them from saved state or
 * from the arguments. A TextWatcher then runs validateInput and, if that passes, formatInput
 * before handing the text to the optional ValueChangeListener. onSaveInstanceState writes the
 * configuration back so it survives recreation.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.helpers.NumberFormats;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormatSymbols;

public class NumberInputValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {

	/**
	 * inital value this fragment is created with. This is not used as hint but as initial text in the editText view.
	 */
	private float initialValue;
	/**
	 * Unit string to be displayed in the layout besides the input field
	 */
	private String unit;
	/**
	 * The control element for text input
	 */
	EditText editText;
	TextView unitView;
	
	/**
	 * mimimum value to be accepted by user
	 */
	private float minValue;
	/**
	 * maximum value to be accepted by user
	 */
	private float maxValue;
	/**
	 * the number of decimal places to display
	 */
	private int decimalPlaces;
	/**
	 * the step size for this value
	 */
	private double stepSize;
	/**
	 * Optional; when it is null, valid edits are still formatted but not reported.
	 */
	private ValueChangeListener valueListener;
	
	/**
	 * Cuts input to at most decimalPlaces fraction digits, swaps '.' for the locale's decimal
	 * separator and writes the result back into editText; it is only called after validateInput
	 * accepts the text. Example with decimalPlaces 1: "21.37" has scale 2, so it becomes "21.3",
	 * and "21,3" in a comma locale.
	 */
	private String formatInput(String input) {
		BigDecimal bd = new BigDecimal(input);
		// Trailing zeros are ignored, so "21.30" counts as one decimal place and is left as typed.
		int curDecimalPlaces = bd.stripTrailingZeros().scale();
		if(curDecimalPlaces > decimalPlaces) {
			BigDecimal bdRound = bd.setScale(decimalPlaces, RoundingMode.DOWN);
			double inputDouble = bdRound.doubleValue();
			input = bdRound.toPlainString();
		}
		char separator = DecimalFormatSymbols.getInstance().getDecimalSeparator();
		if('.' != separator) {
			input = input.replace('.', separator);
		}
		// The caret position is read before setText moves it; a caret at the end stays at the end
		// of the new text, otherwise it is clamped to the possibly shorter text.
		int pos = editText.getSelectionStart();
		int length = editText.getText().length();
		editText.setText(input);
		if(pos == length) {
			editText.setSelection(editText.getText().length());
		} else {
			editText.setSelection(Math.min(pos, editText.getText().length()));
		}
		
		return input;
	}

	/**
	 * Creates a new instance of this fragment with the given initial values. initial value is set in the edit text field. unit is placed right besides it.
	 *
	 * @param initialValue
	 * @param unit
	 * @param minValue
	 * @param maxValue
	 * @param stepSize
	 * @return
	 */
	public static NumberInputValueFragment newInstance(float initialValue, String unit, float minValue, float maxValue, double stepSize){
		NumberInputValueFragment frag = new NumberInputValueFragment();
		// stripTrailingZeros makes 1.0 give scale 0 and 0.5 give 1; for 10 the scale is -1, which
		// Math.max turns into 0.
		int decimalPlaces = BigDecimal.valueOf(stepSize).stripTrailingZeros().scale();
		frag.setDecimalPlaces(Math.max(0, decimalPlaces));
		frag.setInitialValue(initialValue);
		frag.setUnit(unit);
		frag.setMinValue(minValue);
		frag.setMaxValue(maxValue);
		frag.setStepSize(stepSize);
		return frag;
	}
	
	private void setInitialValue(float initialValue) {
		this.initialValue = initialValue;
	}

	private void setDecimalPlaces(int decimalPlaces) {
		this.decimalPlaces = decimalPlaces;
	}

	private void setStepSize(double stepSize) {
		this.stepSize = stepSize;
	}

	private void setUnit(String unit) {
		this.unit = unit;
	}

	private void setMaxValue(float maxValue) {
		this.maxValue = maxValue;
	}

	private void setMinValue(float minValue) {
		this.minValue = minValue;
	}

	/**
	 * Bundle keys shared by onSaveInstanceState and onCreateView.
	 */
	private static String initialTextKey = "EXTRA_INITIAL_TEXT";
	private static String editTypeKey = "EXTRA_EDIT_TYPE";
	private static String unitKey = "EXTRA_UNIT";
	private static String stepSizeKey = "EXTRA_STEP_SIZE";
	private static String validationMinKey = "EXTRA_VALIDATION_MIN";
	private static String validationMaxKey = "EXTRA_VALIDATION_MAX";
	
	/**
	 * Checks input value for errors and shows them.
	 * @return true, if no problem was detected, false if there are problems.
	 */
	private boolean validateInput(String input){
		float numberValue;
		String errorText = "";
		boolean hasError = false;
		try {
			numberValue = Float.valueOf(input);
			// With no decimal places only whole numbers pass: Integer.valueOf throws on "2.5", so
			// that text is reported as invalid input.
			if(decimalPlaces == 0) {
				int ivalue = Integer.valueOf(input);
				numberValue = ivalue;
			}
			// Both bounds are inclusive, and the message shows the limit that was crossed.
			if(numberValue < minValue){
				errorText = getString(R.string.error_minimum_value, minValue);
				hasError = true;
			}else if(numberValue > maxValue){
				errorText = getString(R.string.error_maximum_value, maxValue);
				hasError = true;
			}

		} catch (NumberFormatException ex) {
			errorText = getString(R.string.invalid_input);
			hasError = true;
		}

		if(hasError) {
			editText.setError(errorText);
		}
		return !hasError;
	}
	
	public interface ValueChangeListener {
		public void onValueChanged(String newValue);
	}
	
	public void setValueListener(ValueChangeListener listener) {
		this.valueListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		//restore instance state if set.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		// Saved state takes precedence over the creation arguments.
		if(args != null) {
			if(args.containsKey(initialTextKey)) this.initialValue = args.getFloat(initialTextKey);
			// decimalPlaces is not saved, so it is recomputed from the step size the same way
			// newInstance does it.
			if(args.containsKey(stepSizeKey)) {
				this.stepSize = args.getDouble(stepSizeKey);
				this.decimalPlaces = Math.max(0, BigDecimal.valueOf(this.stepSize).stripTrailingZeros().scale());
			}
			if(args.containsKey(unitKey)) this.unit = args.getString(unitKey);
			if(args.containsKey(validationMinKey)) this.minValue = args.getFloat(validationMinKey, minValue);
			if(args.containsKey(validationMaxKey)) this.maxValue = args.getFloat(validationMaxKey, maxValue);
		}
		
		View view = inflateLayout(R.layout.fragment_rules_text, inflater, container);
		editText = (EditText)view.findViewById(R.id.text);
		unitView = (TextView)view.findViewById(R.id.unit);
		editText.addTextChangedListener(new TextWatcher() {
			
			// Stops recursion: formatInput calls setText, which fires onTextChanged again; the
			// nested call still validates and notifies the listener but skips formatting.
			boolean formatting = false;
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String newValue = s != null ? s.toString() : "";
				// Commas become dots so that Float, Integer and BigDecimal parsing accept either
				// separator.
				newValue = newValue.replace(',', '.');
				boolean isOK = validateInput(newValue);
				if(isOK) {
					if(!formatting) {
						formatting = true;
						newValue = formatInput(newValue);
						formatting = false;
					}
					if(valueListener != null) {
						valueListener.onValueChanged(newValue);
					}
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		//apply input configuration

		if(decimalPlaces == 0) {
			// The decimal flag is added only when the step size allows fraction digits.
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else {
			editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
		}
		
		// The watcher is already attached, so this initial text is validated, formatted and
		// reported like a user edit.
		editText.setText(NumberFormats.formatFixedUngrouped(decimalPlaces).format(initialValue));
		unitView.setText(unit != null ? unit : "");
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus) {
					// getActivity() can return null once the fragment is detached; any failure
					// while hiding the keyboard is ignored.
					try {
						InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					} catch(Exception e) {
						//omit
					}
				}
			}
		});
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Stores the creation value, not the text currently typed, so a recreated view starts
		// again from initialValue.
		outState.putFloat(initialTextKey, this.initialValue);
		outState.putSerializable(unitKey, this.unit);
		outState.putFloat(validationMinKey, this.minValue);
		outState.putFloat(validationMaxKey, this.maxValue);
		outState.putDouble(stepSizeKey, this.stepSize);

		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Focuses the field and asks for the soft keyboard as soon as the view exists.
		editText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
	}
}
