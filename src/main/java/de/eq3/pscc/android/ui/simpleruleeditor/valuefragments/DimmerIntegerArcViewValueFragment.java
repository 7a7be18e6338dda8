/*
 * Extends the integer arc-view value editor into a dimmer editor. Next to the arc's dim level, the
 * user can pick a ramp time and an on time through RuleDimmerTimesDialog and, when enabled, an RGB
 * color and an optical-signal behaviour through spinners. Settings arrive through newInstance as
 * fields and may be overridden in onCreateView from saved state or arguments; onSaveInstanceState
 * writes them back. onCreateView must run before any handler, because it finds the views and wires
 * the dialogs and spinners. Every change, whether from the arc, a dialog or a spinner, ends in one
 * DimmerValueListener call carrying the whole current state, with the arc value rounded to an int.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureOpticalSignalBehaviourState.OpticalSignalBehaviour;
import de.eq3.cbcs.platform.api.dto.model.devices.state.IFeatureSimpleRGBColorState.SimpleRGBColor;
import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.chart.EnumStrings;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.ui.room.ColorSpinnerAdapter;
import de.eq3.pscc.android.ui.room.OpticalSignalBehaviourAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class DimmerIntegerArcViewValueFragment extends IntegerArcViewValueFragment {

    //region constants
    private static final String EXTRA_ONTIME = "EXTRA_ONTIME";
    /**
     * Bundle keys written by onSaveInstanceState and read back in onCreateView; the on-time keys
     * pair with the ramp-time keys below.
     */
    private static final String EXTRA_ON_DURATION = "EXTRA_ON_DURATION";
    private static final String EXTRA_ONMIN = "EXTRA_ONMIN";
    private static final String EXTRA_ONMAX = "EXTRA_ONMAX";
    private static final String EXTRA_ONSTEPSIZE = "EXTRA_ONSTEPSIZE";
    private static final String EXTRA_ON_POSSIBLE_UNITS = "EXTRA_ON_POSSIBLE_UNITS";

    private static final String EXTRA_RAMPTIME = "EXTRA_RAMPTIME";
    private static final String EXTRA_RAMP_DURATION = "EXTRA_RAMP_DURATION";
    private static final String EXTRA_RAMPMIN = "EXTRA_RAMPMIN";
    private static final String EXTRA_RAMPMAX = "EXTRA_RAMPMAX";
    /**
     * Holds the ramp step size, not the arc's step; the on-time step has its own key,
     * EXTRA_ONSTEPSIZE.
     */
    private static final String EXTRA_STEPSIZE = "EXTRA_STEPSIZE";
    private static final String EXTRA_RAMP_POSSIBLE_UNITS = "EXTRA_RAMP_POSSIBLE_UNITS";

    /**
     * Both color keys are written in onSaveInstanceState and read in onCreateView; a Bundle
     * without them reads as false and null.
     */
    public static final String EXTRA_RGB_COLOR_AVAILABLE = "EXTRA_RGB_COLOR_AVAILABLE";
    public static final String EXTRA_RGB_COLOR_VALUE = "EXTRA_RGB_COLOR_VALUE";

    public static final String EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_AVAILABLE = "EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_AVAILABLE";
    public static final String EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_VALUE_STR = "EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_VALUE_STR";
    //endregion

    private double rampTime;
    /**
     * Ramp settings handed to RuleDimmerTimesDialog: rampTime is the chosen amount in the unit
     * rampDuration, bounded by rampMin, rampMax and rampStepSize, with rampPossibleUnits passed as
     * the dialog's unit set.
     */
    private double rampMin;
    private double rampMax;
    private double rampStepSize;
    private TimeUnit2 rampDuration;

    private Set<TimeUnit2> rampPossibleUnits;


    /**
     * Same roles as the ramp fields, for the on time; its row is disabled while the dim level is
     * 0.
     */
    private double onTime;
    private double onMin;
    private double onMax;
    private double onStepSize;
    private TimeUnit2 onDuration;

    private Set<TimeUnit2> onPossibleUnits;

    /**
     * Set in onCreateView from the inflated dimmer layout; updateValueState null-checks them
     * before use.
     */
    TextView rampTimeValueView;
    ViewGroup onTimeLayout;
    TextView onTimeValueView;
    TextView onTimeLabelView;

    Spinner rgbColorSpinner;
    private boolean rgbColorAvailable;
    /**
     * Name of a SimpleRGBColor constant, set from the spinner selection and passed to
     * SimpleRGBColor.valueOf when the spinner is set up.
     */
    private String rgbColorValue;
    ColorSpinnerAdapter rgbColorAdapter;

    /**
     * Final, so only a constructor sets it; the public no-argument constructor sets false.
     */
    private final boolean opticalSignalAvailable;
    /**
     * Name of an OpticalSignalBehaviour constant, looked up in
     * OpticalSignalBehaviourAdapter.getBehaviourNames() to pick the spinner's initial row.
     */
    private String opticalSignalValue;
    Spinner opticalSignalSpinner;
    OpticalSignalBehaviourAdapter opticalSignalAdapter;

    public DimmerIntegerArcViewValueFragment() {
        this.opticalSignalAvailable = false;
    }

    /**
     * Reached only through newInstance; stores the arc limits through the base setters and every
     * dimmer setting directly in fields, without an arguments Bundle.
     */
    private DimmerIntegerArcViewValueFragment(
            int minValue, int maxValue, int stepSize, Integer formatterStringRes, String formatterUnit,
            double rampMin, double rampMax, double rampStepSize, double rampTime, TimeUnit2 rampDuration, Set<TimeUnit2> rampPossibleUnits,
            double onMin, double onMax, double onStepSize, double onTime, TimeUnit2 onDuration, Set<TimeUnit2> onPossibleUnits,
            boolean rgbColorAvailable, String rgbColorVal, boolean opticalSignalAvailable, String opticalSignalVal) {

        super.setMinValue(minValue);
        super.setMaxValue(maxValue);
        super.setStepSize(stepSize);
        super.setFormatterStringRes(formatterStringRes);
        super.setFormatterUnit(formatterUnit);

        this.rampTime = rampTime;
        this.rampMin = rampMin;
        this.rampMax = rampMax;
        this.rampStepSize = rampStepSize;

        this.rampDuration = rampDuration;
        this.onTime = onTime;
        this.onMin = onMin;
        this.onMax = onMax;
        this.onDuration = onDuration;
        this.onStepSize = onStepSize;
        this.onPossibleUnits = onPossibleUnits;
        this.rampPossibleUnits = rampPossibleUnits;
        this.rgbColorAvailable = rgbColorAvailable;
        this.rgbColorValue = rgbColorVal;
        this.opticalSignalAvailable = opticalSignalAvailable;
        this.opticalSignalValue = opticalSignalVal;
    }

    private void onRampTimeClick(View v) {
        showRampTimeDialog();
    }

    private void onOnTimeClick(View v) {
        showOnTimeDialog();
    }

    /**
     * Stores the ramp choice, redraws its text passing false where the on-time handler passes
     * userSet, and reports the full state; adding 0.5 before the int cast rounds the arc value
     * like updateValueState does, e.g. 41.5 becomes 42.
     */
    private void onRampTimeChanged(boolean userSet, double duration, TimeUnit2 durUnit) {
        this.rampTime = duration;
        this.rampDuration = durUnit;
        rampTimeValueView.setText(RuleTextFormatter.formatDuration(getActivity(), false, false, rampTime, rampDuration));

        if (valueListener != null) {
            valueListener.onValueChanged((int)(arcView4.getValue() + 0.5f), rampTime, rampDuration, onTime, onDuration, rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalValue);
        }
    }

    private void showOnTimeDialog() {
        // A new dialog is built on every click, so it always opens at the last stored on time and
        // its bounds.
        final RuleDimmerTimesDialog d = RuleDimmerTimesDialog.newInstance(R.string.ontime, onTime, onMin, onMax, onStepSize, onDuration, onPossibleUnits, true);
        d.setListener(new RuleDimmerTimesDialog.OnDurationSetListener() {
            @Override
            public void onDurationSelected(boolean userSet, double duration, TimeUnit2 durUnit) {
                onTime = duration;
                onDuration = durUnit;
                onTimeValueView.setText(RuleTextFormatter.formatDuration(getActivity(), userSet, false, duration, onDuration));
                if (valueListener != null) {
                    valueListener.onValueChanged((int)(arcView4.getValue() + 0.5f), rampTime, rampDuration, duration, onDuration, rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalValue);
                }
            }
        });
        d.show(getFragmentManager(), null);
    }

    private void showRampTimeDialog() {
        final RuleDimmerTimesDialog d = RuleDimmerTimesDialog.newInstance(R.string.ramp_time, rampTime, rampMin, rampMax, rampStepSize, rampDuration, rampPossibleUnits, false);
        // The lambda parameter rampTime shadows the field; onRampTimeChanged assigns the field
        // from it.
        d.setListener((boolean userSet, double rampTime, TimeUnit2 unit) -> onRampTimeChanged(userSet, rampTime, unit));
        d.show(getFragmentManager(), null);
    }

    /**
     * Shows the optical-signal row whenever its layout exists, but wires the spinner only if it
     * was found too; the listener is attached before setSelection so a selection event for the
     * initial row goes through it as well.
     */
    private void setupOpticalSignalSpinner(View contentView) {
        View opticalSignalLayout = contentView.findViewById(R.id.rules_dimlevel_optical_signal_layout);
        if (opticalSignalLayout == null) {
            return;
        }
        opticalSignalLayout.setVisibility(View.VISIBLE);
        if (opticalSignalSpinner == null) {
            return;
        }

        opticalSignalAdapter = new OpticalSignalBehaviourAdapter(getActivity());
        opticalSignalSpinner.setAdapter(opticalSignalAdapter);

        opticalSignalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (position > opticalSignalAdapter.getCount()) {
                    return;
                }

                // The adapter item wraps the behaviour; a null value leaves opticalSignalValue
                // unchanged and sends nothing.
                final OpticalSignalBehaviour opticalSignalBehaviour = opticalSignalAdapter.getItem(position).getValue();
                if (opticalSignalBehaviour == null) {
                    return;
                }

                // Kept as the enum name, the form passed on to valueListener and saved in
                // onSaveInstanceState.
                opticalSignalValue = opticalSignalBehaviour.name();

                if (valueListener == null) {
                    return;
                }

                valueListener.onValueChanged((int) (arcView4.getValue() + 0.5f), rampTime, rampDuration, onTime, onDuration, rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalValue);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) { }
        });

        // Selects the row whose name equals the stored value; the listener above is already
        // attached at this point.
        opticalSignalSpinner.setSelection(OpticalSignalBehaviourAdapter.getBehaviourNames().indexOf(opticalSignalValue));
    }

    /**
     * Same pattern as setupOpticalSignalSpinner, with the adapter built from every SimpleRGBColor
     * constant in declaration order.
     */
    private void setupRgbColorSpinner(View contentView) {
        View rgbColorLayout = contentView.findViewById(R.id.rules_dimlevel_rgb_color_layout);
        if (rgbColorLayout == null) {
            return;
        }
        rgbColorLayout.setVisibility(View.VISIBLE);
        if (rgbColorSpinner == null) {
            return;
        }
        // This list feeds the adapter and is also searched below for the initial position.
        List<SimpleRGBColor> simpleRgbColorList = Arrays.asList(SimpleRGBColor.values());

        rgbColorSpinner.setTag(simpleRgbColorList.indexOf(rgbColorValue));
        rgbColorAdapter = new ColorSpinnerAdapter(getActivity(),simpleRgbColorList);
        rgbColorSpinner.setAdapter(rgbColorAdapter);

        rgbColorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                if (position > rgbColorAdapter.getCount()) {
                    return;
                }

                final SimpleRGBColor simpleRGBColor = rgbColorAdapter.getItem(position);
                if (simpleRGBColor == null) {
                    return;
                }

                // Kept as the enum name so SimpleRGBColor.valueOf can turn it back into a constant
                // when the spinner is set up again.
                rgbColorValue = simpleRGBColor.name();

                if (valueListener == null) {
                    return;
                }

                valueListener.onValueChanged((int) (arcView4.getValue() + 0.5f), rampTime, rampDuration, onTime, onDuration, rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalValue);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> adapterView) { }
        });

        // Converts the stored name back to its constant and selects that constant's index in the
        // same list; valueOf throws for a null or unknown name.
        rgbColorSpinner.setSelection(simpleRgbColorList.indexOf(SimpleRGBColor.valueOf(rgbColorValue)));
    }

    /**
     * Static factory for the private constructor; the returned fragment holds all settings in
     * fields.
     */
    public static DimmerIntegerArcViewValueFragment newInstance(
            int minValue, int maxValue, int stepSize, Integer formatterStringRes, String formatterUnit,
            double rampMin, double rampMax, double rampStepSize, double rampTime, TimeUnit2 rampDuration, Set<TimeUnit2> rampPossibleUnits,
            double onMin, double onMax, double onStepSize, double onTime, TimeUnit2 onDuration, Set<TimeUnit2> onPossibleUnits,
            boolean rgbColorAvailable, String rgbColorValue, boolean opticalSignalAvailable, String opticalSignalVal) {

        DimmerIntegerArcViewValueFragment f =
            new DimmerIntegerArcViewValueFragment(
                minValue, maxValue,
                stepSize, formatterStringRes,
                formatterUnit,
                rampMin, rampMax, rampStepSize, rampTime, rampDuration, rampPossibleUnits,
                onMin, onMax, onStepSize, onTime, onDuration, onPossibleUnits,
                rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalVal);
        return f;
    }

    /**
     * Rounds the arc value to the nearest int by adding 0.5 before truncation, e.g. 0.4 gives 0
     * and 0.5 gives 1. At level 0 the on-time row is disabled and its texts take
     * R.color.secondary; at any other level it is enabled with R.color.primary. The listener then
     * receives the rounded level with every other stored setting.
     */
    private void updateValueState(float val) {

        int value = (int)(val + 0.5f);
        if (value == 0) {
            if (onTimeLayout != null) {
                onTimeLayout.setEnabled(false);
            }
            if (onTimeLabelView != null) {
                onTimeLabelView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, getHostActivity().getTheme()));
            }
            if (onTimeValueView != null) {
                onTimeValueView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, getHostActivity().getTheme()));
            }
        }
        else {
            if (onTimeLayout != null) {
                onTimeLayout.setEnabled(true);
            }
            if (onTimeLabelView != null) {
                onTimeLabelView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getHostActivity().getTheme()));
            }
            if (onTimeValueView != null) {
                onTimeValueView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getHostActivity().getTheme()));
            }
        }
        if (valueListener != null) {
            valueListener.onValueChanged(value, rampTime, rampDuration, onTime, onDuration, rgbColorAvailable, rgbColorValue, opticalSignalAvailable, opticalSignalValue);
        }
    }

    /**
     * Receives the whole editor state on every change, so a listener never has to merge partial
     * updates.
     */
    public interface DimmerValueListener {
        void onValueChanged(int dimlevel, double rampTime, TimeUnit2 rampDur, double onTime, TimeUnit2 onDur,
                            boolean rgbColorAvailable, String rgbColorValue, boolean opticalSignalAvailable, String opticalSignalVal);
    }

    /**
     * Set through setValueListener; every notifying path skips the call while it is null.
     */
    private DimmerValueListener valueListener;

    public void setValueListener(DimmerValueListener listener) {
        this.valueListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Routes each value the base reports through its ValueListener into updateValueState; it
        // is set before super.onCreateView so it is in place while the base builds its view.
        super.setListener((IntegerArcViewValueFragment.ValueListener)(val) -> updateValueState(val));
        View contentView = super.onCreateView(inflater, container, savedInstanceState);

        // Saved state takes precedence over arguments; each getDouble falls back to the current
        // field, so values from newInstance survive when a key is absent.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null) {
            rampTime = args.getDouble(EXTRA_RAMPTIME, rampTime);
            rampMin = args.getDouble(EXTRA_RAMPMIN, rampMin);
            rampMax = args.getDouble(EXTRA_RAMPMAX, rampMax);
            rampStepSize = args.getDouble(EXTRA_STEPSIZE, rampStepSize);
            // Units are replaced only when their key exists, otherwise the constructor's unit is
            // kept.
            if (args.containsKey(EXTRA_RAMP_DURATION)) {
                rampDuration = (TimeUnit2)args.getSerializable(EXTRA_RAMP_DURATION);
            }
            if (args.containsKey(EXTRA_RAMP_POSSIBLE_UNITS)) {
                // Saved as enum names by onSaveInstanceState and rebuilt here into a TimeUnit2
                // set.
                rampPossibleUnits = EnumStrings.fromNames(args.getStringArray(EXTRA_RAMP_POSSIBLE_UNITS), TimeUnit2.class);
            }
            onTime = args.getDouble(EXTRA_ONTIME, onTime);
            onMin = args.getDouble(EXTRA_ONMIN, onMin);
            onMax = args.getDouble(EXTRA_ONMAX, onMax);
            onStepSize = args.getDouble(EXTRA_ONSTEPSIZE, onStepSize);
            if (args.containsKey(EXTRA_ON_DURATION)) {
                onDuration = (TimeUnit2)args.getSerializable(EXTRA_ON_DURATION);
            }
            if (args.containsKey(EXTRA_ON_POSSIBLE_UNITS)) {
                onPossibleUnits = EnumStrings.fromNames(args.getStringArray(EXTRA_ON_POSSIBLE_UNITS), TimeUnit2.class);
            }
            // No default is given, so a Bundle without these keys sets availability to false and
            // the color to null.
            rgbColorAvailable = args.getBoolean(EXTRA_RGB_COLOR_AVAILABLE);
            rgbColorValue = args.getString(EXTRA_RGB_COLOR_VALUE);
        }

        // Inflating with contentView as root attaches the dimmer rows to the base's view group and
        // returns that root, so content is the base view and the lookups below search its whole
        // tree.
        View content = inflater.inflate(R.layout.dialog_fragment_rules_arcview_dimmer, ((ViewGroup)contentView));
        rampTimeValueView = (TextView)content.findViewById(R.id.rules_dimlevel_ramptime_value);
        onTimeValueView = (TextView)content.findViewById(R.id.rules_dimlevel_ontime_value);
        onTimeLabelView = (TextView)content.findViewById(R.id.rules_dimlevel_ontime_label);
        rgbColorSpinner = (Spinner)content.findViewById(R.id.rules_dimlevel_rgb_color_spinner);
        opticalSignalSpinner = (Spinner)content.findViewById(R.id.rules_dimlevel_optical_signal_spinner);

        // Both time rows open their dialog on click; a row missing from the layout simply gets no
        // handler.
        View rampTimeLayout = content.findViewById(R.id.rules_dimlevel_ramptime_layout);
        if (rampTimeLayout != null) {
            rampTimeLayout.setOnClickListener((View v) -> onRampTimeClick(v));
        }
        onTimeLayout = (ViewGroup)content.findViewById(R.id.rules_dimlevel_ontime_layout);
        if (onTimeLayout != null) {
            onTimeLayout.setOnClickListener((View v) -> onOnTimeClick(v));
        }

        // A spinner row is set up only when its feature is available; otherwise its visibility is
        // left as the layout defines it.
        if (rgbColorAvailable) {
            setupRgbColorSpinner(content);
        }

        if (opticalSignalAvailable) {
            setupOpticalSignalSpinner(content);
        }

        // Initial texts; the on time uses formatDuration's userSet flag, true only when onTime
        // equals 2.147483647E9.
        rampTimeValueView.setText(RuleTextFormatter.formatDuration(getActivity(), false, false, rampTime, rampDuration));
        onTimeValueView.setText(RuleTextFormatter.formatDuration(getActivity(), onTime == 2.147483647E9, false, onTime, onDuration));

        return content;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes every setting, including both unit sets as name arrays via EnumStrings, so
        // onCreateView can rebuild them from savedInstanceState; super runs last.
        outState.putDouble(EXTRA_RAMPTIME, rampTime);
        outState.putDouble(EXTRA_RAMPMIN, rampMin);
        outState.putDouble(EXTRA_RAMPMAX, rampMax);
        outState.putDouble(EXTRA_STEPSIZE, rampStepSize);
        outState.putSerializable(EXTRA_RAMP_DURATION, rampDuration);
        outState.putStringArray(EXTRA_RAMP_POSSIBLE_UNITS, EnumStrings.toNames(rampPossibleUnits));

        outState.putDouble(EXTRA_ONTIME, onTime);
        outState.putDouble(EXTRA_ONMIN, onMin);
        outState.putDouble(EXTRA_ONMAX, onMax);
        outState.putDouble(EXTRA_ONSTEPSIZE, onStepSize);
        outState.putSerializable(EXTRA_ON_DURATION, onDuration);
        outState.putStringArray(EXTRA_ON_POSSIBLE_UNITS, EnumStrings.toNames(onPossibleUnits));
        outState.putBoolean(EXTRA_RGB_COLOR_AVAILABLE, rgbColorAvailable);
        outState.putString(EXTRA_RGB_COLOR_VALUE, rgbColorValue);
        outState.putBoolean(EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_AVAILABLE, opticalSignalAvailable);
        outState.putString(EXTRA_OPTICAL_SIGNAL_BEHAVIOUR_VALUE_STR, opticalSignalValue);

        super.onSaveInstanceState(outState);
    }

}
