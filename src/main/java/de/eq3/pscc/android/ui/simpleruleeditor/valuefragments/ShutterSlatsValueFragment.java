/*
 * Lets the user set a position in percent, 0 to 100, for a shutter, its slats or both, and reports
 * settled changes to a listener with both current values. The mode and both start values come from
 * newInstance, or from saved state, and onCreateView shows and fills only the controls the mode
 * needs. Values change by dragging the shutter view or slats seekbar, by a stepwise picker dialog
 * opened from a value text, or by takeCurrentPosition, which applies reset values set from
 * outside. Each path updates its control and text together before notifying.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.StepwiseValuePickerDialog;
import de.eq3.pscc.android.ui.room.shading_control.PositionFormatter;
import de.eq3.pscc.android.ui.room.shading_control.Precision;
import de.eq3.pscc.android.ui.room.shading_control.ShadingView;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;
import de.eq3.pscc.android.view.ShutterView;
import de.eq3.pscc.android.view.VerticalSeekbar;

public class ShutterSlatsValueFragment extends HMIPBaseFragment<ChooseRuleComponentActivity> {
	
	/**
	 * Bundle keys shared by onSaveInstanceState and onCreateView.
	 */
	private static final String INTERNAL_INITIAL_VALUE_PERCENT_SHUTTER = "INTERNAL_INITIAL_VALUE_PERCENT_SHUTTER";
	private static final String INTERNAL_INITIAL_VALUE_PERCENT_SLATS = "INTERNAL_INITIAL_VALUE_PERCENT_SLATS";
	private static final String INTERNAL_MODE = "INTERNAL_MODE";
	
	/**
	 * At LOW precision, the start values are rounded half up to whole percent; for example, 42.6
	 * becomes (int) 43.1 = 43. newInstance sets no arguments, so the values live only in fields
	 * until saved state exists.
	 */
	public static ShutterSlatsValueFragment newInstance(ShutterMode mode, float initialShutterValuePercent, float initialSlatsValuePercent, Precision level) {
        ShutterSlatsValueFragment fragment = new ShutterSlatsValueFragment();
        
        fragment.setMode(mode);
        
        if (level == Precision.LOW) {
        	fragment.setInitialShutterPercent((int)(initialShutterValuePercent + 0.5));
        	fragment.setInitialSlatsPercent((int)(initialSlatsValuePercent + 0.5));
        } else {
        	fragment.setInitialShutterPercent((initialShutterValuePercent));
        	fragment.setInitialSlatsPercent((initialSlatsValuePercent));
        }
       
        fragment.level = level;
        
        return fragment;
    }
    
    public enum ShutterMode {
    	SHUTTER,
    	SLATS,
    	SHUTTER_AND_SLATS;
    }
    
    
    private OnPositionChangedListener		 		listener;
    
    /**
     * Precision used to format the value texts and passed to the picker dialog; it stays HIGH
     * unless newInstance sets it.
     */
    private Precision level = Precision.HIGH;
    
    //view properties
    private float									initialSlatsPercent;
    private float									initialShutterPercent;

    /**
     * Values applied by takeCurrentPosition; they stay 0 until set through their setters.
     */
    private float									resetShutterPercent;
    private float									resetSlatsPercent;

    private ShutterMode								mode;
	
    //view inputs
    
    VerticalSeekbar 								slatsSeekbar;
    
    ShutterView 									shutterView;
    
    ViewGroup shutterValueContainer;

    TextView shutterValueText;

    TextView slatsValueText;

    ViewGroup shutterLayout;

    ViewGroup slatsLayout;

    Button takePositionButton;

	
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View contentView = inflateLayout(R.layout.fragment_simplerule_shutterslats_value, inflater, container);
		
		
		//bind views
		slatsSeekbar = (VerticalSeekbar) contentView.findViewById(R.id.slatsSeekbar);
		shutterView = (ShutterView) contentView.findViewById(R.id.shutterView);
		shutterValueContainer = (ViewGroup) contentView.findViewById(R.id.shutter_value_container);

		shutterValueText = (TextView) contentView.findViewById(R.id.shutter_value_text);
		TextView shutterUnitText = (TextView) contentView.findViewById(R.id.shutter_value_unit_text);

		slatsValueText = (TextView) contentView.findViewById(R.id.slats_value_text);
		TextView slatsUnitText = (TextView) contentView.findViewById(R.id.slats_value_unit_text);


		shutterLayout = (ViewGroup) contentView.findViewById(R.id.layout_shutterview);
		slatsLayout = (ViewGroup) contentView.findViewById(R.id.layout_slatsSeekbar);

		takePositionButton = (Button) contentView.findViewById(R.id.take_current_position_button);


		shutterValueContainer.setOnClickListener(this::onShutterTextClick);
		contentView.findViewById(R.id.slats_value_text_layout).setOnClickListener(this::onSlatsTextClick);

		takePositionButton.setOnClickListener(this::onTakePositionClick);

		// Saved state takes priority over arguments. When neither exists, the field values set by
		// newInstance are used.
		if(savedInstanceState == null) savedInstanceState = getArguments();
		
		if(savedInstanceState != null) {
			initialShutterPercent = savedInstanceState.getFloat(INTERNAL_INITIAL_VALUE_PERCENT_SHUTTER);
			initialSlatsPercent = savedInstanceState.getFloat(INTERNAL_INITIAL_VALUE_PERCENT_SLATS);
			mode = (ShutterMode) savedInstanceState.getSerializable(INTERNAL_MODE);
		}

		// A control the mode does not need is hidden and not set up, but its value is still read
		// for every listener call.
		switch (mode) {
			case SHUTTER:
				shutterLayout.setVisibility(View.VISIBLE);
				slatsLayout.setVisibility(View.GONE);

				setupShutterView();
				break;
			case SLATS:
				shutterLayout.setVisibility(View.GONE);
				slatsLayout.setVisibility(View.VISIBLE);

				setupSlatsView();
				break;
			case SHUTTER_AND_SLATS:
				shutterLayout.setVisibility(View.VISIBLE);
				slatsLayout.setVisibility(View.VISIBLE);

				setupShutterView();
				setupSlatsView();
				break;
		}
		// The take-position button is hidden in every mode, so takeCurrentPosition runs only when
		// called directly.
		this.takePositionButton.setVisibility(View.GONE);

		// Reports the start position once, so the listener has a value even if the user changes
		// nothing.
		if (listener != null) {
			listener.onPositionChanged(shutterView.getValue(), slatsSeekbar.getValue());
		}

		return contentView;
	}

	/**
	 * Opens a picker over 0 to 100, starting at startValue, using this fragment's precision.
	 */
	private StepwiseValuePickerDialog createPickerDialog(double startValue) {
    	return StepwiseValuePickerDialog.newInstance("", "", 0, 100, startValue, level, false);
	}

	private String formatPosition(float value, Precision precision) {
		return PositionFormatter.formatValue(value, precision, ShadingView.UnitFormat.NO_UNIT);
	}

	/**
	 * The shutter range is fixed at 0 to 100 percent, and the text and control both start at
	 * initialShutterPercent.
	 */
	private void setupShutterView() {
		this.shutterView.setMinimumValue(0);
		this.shutterView.setMaximumValue(100);

		this.shutterValueText.setText(formatPosition(this.initialShutterPercent, level));
		this.shutterView.setValue(this.initialShutterPercent);
		this.shutterView.setListener((value, intermediate) -> onShutterChanged(value, intermediate));
	}

	private void setupSlatsView() {
		this.slatsSeekbar.setMinimumValue(0);
		this.slatsSeekbar.setMaximumValue(100);

		this.slatsValueText.setText(formatPosition(this.initialSlatsPercent, level));
		this.slatsSeekbar.setValue(this.initialSlatsPercent);
		this.slatsSeekbar.setListener((value, intermediate) -> onSlatsChanged(value, intermediate));
	}

	private void onShutterChanged(float value, boolean intermediate) {
		this.shutterValueText.setText(formatPosition(value, level));
		// The text always follows the value. The listener is notified here only when
		// intermediate is false, that is once the drag has ended. The picker and take-position
		// paths notify it themselves.
		if (listener != null && !intermediate) {
			listener.onPositionChanged(value, this.slatsSeekbar.getValue());
		}
    }

	/**
	 * Follows the same rule as onShutterChanged for the slats: the text updates at once, and the
	 * listener is called only when the drag ends, with the shutter's current value alongside.
	 */
	private void onSlatsChanged(float value, boolean intermediate) {
		this.slatsValueText.setText(formatPosition(value, level));
		if (listener != null && !intermediate) {
			listener.onPositionChanged(this.shutterView.getValue(), value);
		}
    }

	private void onShutterTextClick(final View v) {
		showShutterPicker();
    }

	private void onSlatsTextClick(final View v) {
		showSlatsPicker();
	}

	private void onTakePositionClick(final View v) {
		takeCurrentPosition();
	}
	
	/**
	 * Saves the start values, not what the controls show now, so a recreated view starts from the
	 * start position again.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		outState.putFloat(INTERNAL_INITIAL_VALUE_PERCENT_SHUTTER, initialShutterPercent);
		outState.putFloat(INTERNAL_INITIAL_VALUE_PERCENT_SLATS, initialSlatsPercent);
		outState.putSerializable(INTERNAL_MODE, mode);
		
		super.onSaveInstanceState(outState);
	}
	
    private void setInitialShutterPercent(float initialValue) {
		this.initialShutterPercent = initialValue;
	}
    
    private void setInitialSlatsPercent(float initialValue) {
		this.initialSlatsPercent = initialValue;
	}	
    
    private void setMode(ShutterMode mode) {
    	this.mode = mode;
    }
    
    public ShutterMode getMode() {
		return mode;
	}
    
    public void setListener(OnPositionChangedListener listener) {
		this.listener = listener;
	}


	/**
	 * Applies the picked value to the shutter view and its text, then reports it with the slats'
	 * current value. The dialog is shown only when a fragment manager is available.
	 */
	void showShutterPicker() {
		final StepwiseValuePickerDialog d = createPickerDialog(this.shutterView.getValue());
		d.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {

			@Override
			public void onValueChanged(final double value) {
				float slatsPos = (float) value;
				ShutterSlatsValueFragment.this.shutterView.setValue(slatsPos);
				ShutterSlatsValueFragment.this.shutterValueText.setText(formatPosition(slatsPos, level));
				if (ShutterSlatsValueFragment.this.listener == null) {
					return;
				}
				ShutterSlatsValueFragment.this.listener.onPositionChanged((float) value, ShutterSlatsValueFragment.this.slatsSeekbar.getValue());
			}

			@Override
			public void onStopped() {

			}
		});
		if (getFragmentManager() != null) {
			d.show(getFragmentManager(), d.getTag());
		}
	}

	/**
	 * Same as showShutterPicker, but for the slats seekbar and its text, reported with the
	 * shutter's current value.
	 */
	void showSlatsPicker() {
		final StepwiseValuePickerDialog d = createPickerDialog(slatsSeekbar.getValue());
		d.setListener(new StepwiseValuePickerDialog.StepwiseValueListener() {
			@Override
			public void onValueChanged(final double value) {
				float slatsPos = (float) value;
				ShutterSlatsValueFragment.this.slatsSeekbar.setValue(slatsPos);
				ShutterSlatsValueFragment.this.slatsValueText.setText(formatPosition(slatsPos, level));
				if (ShutterSlatsValueFragment.this.listener == null) {
					return;
				}
				ShutterSlatsValueFragment.this.listener.onPositionChanged(ShutterSlatsValueFragment.this.shutterView.getValue(), (float) value);
			}

			@Override
			public void onStopped() {

			}

		});
		if (getFragmentManager() != null) {
			d.show(getFragmentManager(), d.getTag());
		}
	}

	/**
	 * Moves both controls and both texts to the reset values and reports them in one call,
	 * whatever the mode.
	 */
	void takeCurrentPosition() {
		this.shutterValueText.setText(formatPosition(resetShutterPercent, level));
		this.slatsValueText.setText(formatPosition(resetSlatsPercent, level));
		this.shutterView.setValue(resetShutterPercent);
		this.slatsSeekbar.setValue(resetSlatsPercent);

		if (listener == null) {
			return;
		}

		listener.onPositionChanged(resetShutterPercent, resetSlatsPercent);

	}

	/**
	 * Read only by takeCurrentPosition.
	 */
	public void setResetShutterPercent(float shutterPercent) {
		this.resetShutterPercent = shutterPercent;
	}

	public void setResetSlatsPercent(float slatsPercent) {
		this.resetSlatsPercent = slatsPercent;
	}

    /**
     * Both values are in percent; every call carries both, even when the mode shows only one
     * control.
     */
    public interface OnPositionChangedListener {
        public void onPositionChanged(float shutterValue, float 					slatsValue);
  }
}
