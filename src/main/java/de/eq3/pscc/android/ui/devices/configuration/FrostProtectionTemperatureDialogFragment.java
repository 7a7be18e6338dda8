/*
 * Edits the frost protection temperature between 1.5 and 10 degrees in the arc dialog of the base
 * class, snapping values to half degrees. At the minimum of 1.5, an off label takes the place of
 * the temperature, in both the normal and the on-touch display. setupDialog binds the views, so it
 * must run before applyValue and onResume use them.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.ArcViewConfigBaseDialogFragment;
import de.eq3.pscc.android.view.StyledTemperature;

import java.util.ArrayList;
import java.util.List;

public class FrostProtectionTemperatureDialogFragment extends ArcViewConfigBaseDialogFragment {

	StyledTemperature temperatureView;

	StyledTemperature onTouchTemperatureView;

	TextView offTextView;

	TextView offOnTouchTextView;

	private List<View> touchViews;

	public FrostProtectionTemperatureDialogFragment() {

		// Required empty public constructor
	}


	public static FrostProtectionTemperatureDialogFragment newInstance(float _currentValue) {

		FrostProtectionTemperatureDialogFragment instance = new FrostProtectionTemperatureDialogFragment();
		instance.setMinValue(1.5f);
		instance.setMaxValue(10.0f);
		instance.setCurrentValue(_currentValue);

		return instance;
	}


	@Override
	protected void setupDialog(AlertDialog.Builder _builder) {

		super.setupDialog(_builder);

		temperatureView = (StyledTemperature) view.findViewById(R.id.deviceConfigurationTextView);
		onTouchTemperatureView = (StyledTemperature) view.findViewById(R.id.deviceConfigurationOnTouchTextView);
		offTextView = (TextView) view.findViewById(R.id.off_deviceConfigurationTextView);
		offOnTouchTextView = (TextView) view.findViewById(R.id.off_deviceConfigurationOnTouchTextView);

		touchViews = new ArrayList<View>(1);
		touchViews.add(onTouchTemperatureView);

		extraViews = new ArrayList<View>(1);
		extraViews.add(offOnTouchTextView);

		// The minimum, 1.5, is passed to the base class as the default value.
		setDefaultValue(1.5);
	}


	@Override
	protected List<View> getExtraViews() {

		return touchViews;
	}


	@Override
	protected float convertValue(float _value) {

		// Rounds to the nearest half degree. 3.7 gives round(7.4) = 7, so 3.5; 3.75 gives
		// round(7.5) = 8, so 4.0.
		return Math.round(_value * 2.0f) * 0.5f;
	}

	@Override
	protected void applyValue(float _value) {

		temperatureView.setTemperature(_value);
		onTouchTemperatureView.setTemperature(_value);

		// 1.5 is the minimum and stands for off, so the off labels replace the temperature at or
		// below it.
		if (_value <= 1.5) {

			temperatureView.setVisibility(View.INVISIBLE);
			onTouchTemperatureView.setVisibility(View.INVISIBLE);
			offTextView.setVisibility(View.VISIBLE);
			offOnTouchTextView.setVisibility(View.VISIBLE);
		}
		else {

			offTextView.setVisibility(View.INVISIBLE);
			offOnTouchTextView.setVisibility(View.INVISIBLE);
			temperatureView.setVisibility(View.VISIBLE);
			onTouchTemperatureView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onResume() {

		super.onResume();

		// Visibility at resume depends on currentValue, using the same 1.5 threshold as
		// applyValue.
		if (currentValue <= 1.5) {

			temperatureView.setVisibility(View.INVISIBLE);
			onTouchTemperatureView.setVisibility(View.INVISIBLE);
			offOnTouchTextView.setVisibility(View.INVISIBLE);
		}
		else {

			offTextView.setVisibility(View.INVISIBLE);
			offOnTouchTextView.setVisibility(View.INVISIBLE);
			onTouchTemperatureView.setVisibility(View.INVISIBLE);
		}
	}


	@Override
	protected int getLayoutResId() {

		return R.layout.dialog_fragment_deviceconfiguration_temperature;
	}


	@Override
	protected int getTitleResId() {

		return R.string.frost_protection_temperature;
	}

}
