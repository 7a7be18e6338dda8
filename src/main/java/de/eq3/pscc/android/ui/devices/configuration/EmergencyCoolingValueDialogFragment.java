/*
 * Edits a percentage from 0 to 100 in the arc dialog of the base class, which calls back into this
 * class for its layout, title, value rounding and value display. setupDialog must run before
 * applyValue, because it looks up the two text views that applyValue writes to. The on-touch label
 * is handed to the base class as its extra view.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class EmergencyCoolingValueDialogFragment extends ArcViewConfigBaseDialogFragment {

	TextView limitTextView;

	TextView onTouchLimitTextView;

	private List<View> touchViews;
	private int titleResId;

	public EmergencyCoolingValueDialogFragment() {

		// Required empty public constructor
	}


	/**
	 * The arc range is fixed at 0 to 100. The title is only stored here and is returned from
	 * getTitleResId.
	 */
	public static EmergencyCoolingValueDialogFragment newInstance(float _currentValue, int _titleResId) {

		EmergencyCoolingValueDialogFragment instance = new EmergencyCoolingValueDialogFragment();
		instance.setMinValue(0.0f);
		instance.setMaxValue(100.0f);
		instance.setCurrentValue(_currentValue);
		instance.setTitleResId(_titleResId);
		return instance;
	}

	@Override
	protected int getLayoutResId() {

		return R.layout.dialog_fragment_deviceconfiguration_percentage;
	}


	private void setTitleResId(int _titleResId) {

		titleResId = _titleResId;
	}

	@Override
	protected void setupDialog(AlertDialog.Builder _builder) {

		super.setupDialog(_builder);

		// Both labels get the same text. The second one is the view passed to the base class
		// through getExtraViews.
		limitTextView = (TextView) view.findViewById(R.id.simple_arcview_limit_TextView);
		onTouchLimitTextView = (TextView) view.findViewById(R.id.simple_arcview_limit_ontouch_text);

		touchViews = new ArrayList<View>(1);
		touchViews.add(onTouchLimitTextView);
	}


	@Override
	protected List<View> getExtraViews() {

		return touchViews;
	}


	@Override
	protected int getTitleResId() {

		return titleResId;
	}

	@Override
	protected void applyValue(float _value) {

		// The value is cast to int before formatting, so 57.8 is shown with the integer 57.
		String limitValue = getResources().getString(R.string.percentage_integer_with_space, (int)_value);

		limitTextView.setText(limitValue);
		onTouchLimitTextView.setText(limitValue);
	}


	@Override
	protected float convertValue(float _value) {

		// This truncates toward zero rather than rounding: 99.9 becomes 99.0, so the top value of
		// 100 is only produced by an exact 100.
		return (int)_value;
	}


	@Override
	public void onResume() {

		super.onResume();
	}
}
