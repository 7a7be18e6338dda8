/*
 * Lets the user pick a temperature offset between -3.5 and 3.5, snapped to steps of 0.5, on top of
 * an arc-view base dialog. The class supplies the layout and title ids and overrides the base
 * hooks: convertValue snaps values, applyValue shows them on two StyledTemperature views, and
 * getExtraViews exposes the on-touch view. A WTH offset label is shown or hidden by a flag once
 * the dialog resumes.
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

public class TemperatureOffsetDialogFragment extends ArcViewConfigBaseDialogFragment {
	
	StyledTemperature temperatureView;
	
	StyledTemperature onTouchTemperatureView;

	TextView wthOffsetView;
	
	private List<View> onTouchViews;
	
	private boolean showWth;

	/**
	 * Fixes the range at -3.5 to 3.5 and starts at startTemperature; showWth only controls whether
	 * the WTH label is visible.
	 */
	public static TemperatureOffsetDialogFragment newInstance(float startTemperature, boolean showWth) {
		TemperatureOffsetDialogFragment fragment = new TemperatureOffsetDialogFragment();
		fragment.setMinValue(-3.5f);
		fragment.setMaxValue(3.5f);
		fragment.setCurrentValue(startTemperature);
		fragment.setShowWth(showWth);
		return fragment;
	}
	
	private void setShowWth(boolean showWth) {
		this.showWth = showWth;
	}
	
	@Override
	protected void setupDialog(AlertDialog.Builder builder) {
		super.setupDialog(builder);

		// These lookups use the inherited view, so they run after super.setupDialog.
		temperatureView = view.findViewById(R.id.deviceConfigurationTextView);
		onTouchTemperatureView = view.findViewById(R.id.deviceConfigurationOnTouchTextView);
		wthOffsetView = view.findViewById(R.id.roomConfigurationTemperatureOffsetWTH);
		onTouchViews = new ArrayList<View>(1);
		onTouchViews.add(onTouchTemperatureView);
	}
	
	@Override
	protected List<View> getExtraViews() {
		return onTouchViews;
	}
	
	/**
	 * Round to nearest 0.5
	 */
	@Override
	protected float convertValue(float temperature) {
		// Doubling, rounding and halving snaps to the nearest 0.5. For example, 1.3 becomes 2.6,
		// then 3, then 1.5, and -0.8 becomes -1.6, then -2, then -1.0.
		temperature = Math.round(temperature * 2) * 0.5f;
		return temperature;
	}
	
	/**
	 * Changed the view current value. In this fragment, we want to update the {@link StyledTemperature} TextView's.
	 */
	@Override
	protected void applyValue(float gangedValue) {
		temperatureView.setTemperature(gangedValue);
		// Both the resting view and the on-touch view show the same snapped value.
		onTouchTemperatureView.setTemperature(gangedValue);
	} 
	
	@Override
	public void onResume() {
		super.onResume();

		// Visibility is set here, after setupDialog has looked up wthOffsetView.
		wthOffsetView.setVisibility(showWth ? View.VISIBLE : View.GONE);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.dialog_fragment_deviceconfiguration_temperature_offset;
	}

	@Override
	protected int getTitleResId() {
		return R.string.temperature_offset;
	}
}
