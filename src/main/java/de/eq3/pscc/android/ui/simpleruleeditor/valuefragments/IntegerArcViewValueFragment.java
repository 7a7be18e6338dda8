package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.view.OpenArcView;

import java.util.ArrayList;
import java.util.List;

/**
 * Specialized AbstractArcViewValueFragment for integer values.
 * <ul>
 * <li>Update the arcView via discrete steps, instead of continuous rotation.</li>
 * </ul>
 */
public class IntegerArcViewValueFragment extends AbstractArcViewValueFragment {
	/**
	 * Steps in which the arc is rotated from initial to current value
	 */
	double stepSize;
	/**
	 * overlaying limit display for the arc.
	 */
	TextView limitTouchText;
	/**
	 * background limit display for the arc.
	 */
	TextView limitTextView;
	/**
	 * arcView for setting the roomConfiguration
	 */
	OpenArcView arcView4;

	/**
	 * Cached list returned by getHiddenViews().
	 */
	private List<View> valueViews = new ArrayList<>(1);
	/**
	 * Resource reference to a format String that gets the integer value as parameter
	 */
	private Integer formatterStringRes;
	/**
	 * additional simple formatter with only an &quot;unit&quot; String. Will be ignored if formatterStringRes is set.
	 */
	String formatterUnit = "";
	
	/**
	 * @param min minValue
	 * @param max maxValue
	 * @param steps step size
	 * @param formatterStringRes format String resource that gets the integer value
	 * @param formatterUnit simple formatter with only an &quot;unit&quot; as suffix.
	 * @return a new fragment instance
	 */
	public static IntegerArcViewValueFragment newInstance(int min, int max, int steps, Integer formatterStringRes, String formatterUnit){
		// The values are stored in fields, not in arguments. They survive recreation only through
		// onSaveInstanceState and the restore step in onCreateView.
		IntegerArcViewValueFragment frag = new IntegerArcViewValueFragment();
		frag.setMinValue(min);
		frag.setMaxValue(max);
		frag.setStepSize(steps);
		frag.setFormatterStringRes(formatterStringRes);
		frag.setFormatterUnit(formatterUnit);
		return frag;
	}

	@Override
	protected List<View> getHiddenViews() {
		// Filled once on the first call. If this runs before onCreateView has bound
		// limitTouchText, a null is cached and kept.
		if(valueViews.isEmpty()) {
			valueViews.add(limitTouchText);
		}
		return valueViews;
	}

	@Override
	protected float convertValue(float value) {
		// Snaps to a multiple of stepSize. For positive values the remainder is compared with half
		// a step: with stepSize 5, the value 7 gives 5 and 8 gives 10. With stepSize 0 the
		// remainder and the result are NaN.
		double nearest;
		if (value >= 0.f) {
			nearest = value - (value % stepSize);
			if(value % stepSize > 0.5 * stepSize) nearest = value + (stepSize - (value % stepSize));
		} else {
			nearest = value - (value % stepSize);
			if(value % stepSize < -0.5 * stepSize) nearest = value - (stepSize + (value % stepSize));
		}
		return (float) nearest;
	}

	@Override
	protected void applyValue(float value) {
		String formattedValue;
		// formatterStringRes wins over formatterUnit. formatterUnit defaults to "", so the plain
		// branch runs only if null was passed in. The (int) cast truncates toward zero.
		if (formatterStringRes != null) {
			formattedValue = getString(formatterStringRes, (int) value);
		} else if (formatterUnit != null) {
			formattedValue = ((int) value) + formatterUnit;
		} else {
			formattedValue = Integer.toString((int) value);
		}
		limitTextView.setText(formattedValue);
		limitTouchText.setText(formattedValue);
		arcView4.setEnabled(true);
	}

	void setFormatterStringRes(Integer formatterStringRes) {
		this.formatterStringRes = formatterStringRes;
	}

	void setFormatterUnit(String formatterUnit) {
		this.formatterUnit = formatterUnit;
	}

	void setStepSize(double stepSize) {
		this.stepSize = stepSize;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Saved state takes precedence over arguments. The keys must match those written in
		// onSaveInstanceState.
		Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
		if(args != null) {
			if(args.containsKey("EXTRA_STEPS")) this.stepSize = args.getDouble("EXTRA_STEPS");
			if(args.containsKey("EXTRA_FORMATTER_STRING_RES")) this.formatterStringRes = args.getInt("EXTRA_FORMATTER_STRING_RES");
			if(args.containsKey("EXTRA_FORMATTER_UNIT_STRING")) this.formatterUnit = args.getString("EXTRA_FORMATTER_UNIT_STRING");
		}
		
		View view = super.onCreateView(inflater, container, savedInstanceState);
		arcView4 = (OpenArcView) view.findViewById(R.id.roomConfigurationArcView);
		limitTouchText = (TextView)view.findViewById(R.id.simple_arcview_limit_ontouch_text);
		limitTextView = (TextView)view.findViewById(R.id.simple_arcview_limit_TextView);
		
		return view;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {

		outState.putDouble("EXTRA_STEPS", this.stepSize);
		// A null unit is not saved, so after recreation formatterUnit falls back to its default
		// "".
		if(formatterUnit != null) outState.putString("EXTRA_FORMATTER_UNIT_STRING", formatterUnit);
		// Skipped when null, since unboxing null for putInt would throw.
		if(formatterStringRes != null) outState.putInt("EXTRA_FORMATTER_STRING_RES", formatterStringRes);
		
		super.onSaveInstanceState(outState);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.dialog_fragment_rules_arcview;
	}
}
