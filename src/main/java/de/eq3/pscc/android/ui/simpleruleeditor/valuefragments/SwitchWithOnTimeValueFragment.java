/*
 * Shows a radio list of switch values together with an on-time row, and reports the chosen value,
 * on-time and time unit to an OnItemSelectedListener. newInstance only stores settings in fields;
 * onCreateView then builds one radio button per value, checks the preset index and formats the
 * current duration. Tapping the on-time row opens a RuleDimmerTimesDialog seeded with the range,
 * step, unit and excluded units, and its result flows back through onDialogValueChanged. Both
 * radio changes and dialog results call the listener with the full current state, so each callback
 * carries the selection and the on-time together.
 */
package de.eq3.pscc.android.ui.simpleruleeditor.valuefragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.eq3.cbcs.platform.api.dto.model.rule.operand.TimeUnit2;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.feature.support.RuleTextFormatter;
import de.eq3.pscc.android.ui.boilerplate.HMIPBaseFragment;
import de.eq3.pscc.android.ui.boilerplate.adapters.SpinnerItem;
import de.eq3.pscc.android.ui.simpleruleeditor.ChooseRuleComponentActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SwitchWithOnTimeValueFragment<T> extends HMIPBaseFragment<ChooseRuleComponentActivity> {



    public static interface OnItemSelectedListener<T> {
        public void onItemSelected(int index, T result, double ontime, TimeUnit2 ontimeUnit);
    }

    /**
     * ontimeStart, ontimeEnd and ontimeStep are not used here; they are handed to the dialog as
     * its picker bounds and step.
     */
    public static <T> SwitchWithOnTimeValueFragment<T> newInstance(int selectedIndex, List<T> values, double ontime, double ontimeStart, double ontimeEnd, double ontimeStep, TimeUnit2 ontimeUnit, Set<TimeUnit2> excludedTimeUnits) {
        SwitchWithOnTimeValueFragment<T> f = new SwitchWithOnTimeValueFragment<>();
        f.setSelectedIndex(selectedIndex);
        f.setValues(values);
        f.setOnTimeValue(ontime);
        f.setOnTimeFrom(ontimeStart);
        f.setOnTimeTo(ontimeEnd);
        f.setOnTimeStep(ontimeStep);
        f.setRule(ontimeUnit);
        f.setExcludedRules(excludedTimeUnits);
        return f;
    }

    private List<T> values;
    private RadioGroup radioGroup;

    TextView valueView;

    ViewGroup layoutView;

    TextView labelView;

    private int selectedIndex;
    private T selectedValue;
    private double onTimeValue;
    private TimeUnit2 rule;
    private double onTimeFrom;
    private double onTimeTo;
    private double onTimeStep;

    /**
     * Raw type, so the T result reaches the listener unchecked; a null listener makes radio and
     * dialog changes update only this fragment's state.
     */
    private OnItemSelectedListener listener = null;
    private Set<TimeUnit2> excludedRules = new HashSet<>();

    private void onLayoutClicked(View v) {
        showOnTimeDialog();
    }

    /**
     * The radio button's position in the group is used as the index into values, which holds
     * because onCreateView adds exactly one button per value, in list order.
     */
    private void onRadioChecked(RadioGroup group, int checkedId) {
        if (listener != null) {
            int chId = radioGroup.getCheckedRadioButtonId();
            // getCheckedRadioButtonId returns -1 when the group is cleared, so the callback is
            // ignored then.
            if (chId > 0) {
                RadioButton radioButton = (RadioButton) radioGroup.findViewById(chId);
                int index = radioGroup.indexOfChild(radioButton);
                this.selectedIndex = index;
                this.selectedValue = values.get(index);
                // The on-time row is switched on or off only for SpinnerItem values wrapping a
                // Boolean; any other value type leaves the row as it is.
                if (selectedValue instanceof SpinnerItem && ((SpinnerItem) selectedValue).getValue() instanceof Boolean) {
                    // handling ontime view enable/disable for true/false
                    boolean selectedBoolean = (Boolean) ((SpinnerItem) selectedValue).getValue();
                    if (selectedBoolean) {
                        // The views are null before onCreateView, so colours are only touched once
                        // the layout exists.
                        if (layoutView != null && valueView != null && labelView != null) {
                            layoutView.setEnabled(true);
                            valueView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getActivity().getTheme()));
                            labelView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.primary, getActivity().getTheme()));
                        }
                    } else {
                        if (layoutView != null && valueView != null && labelView != null) {
                            layoutView.setEnabled(false);
                            valueView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, getActivity().getTheme()));
                            labelView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.secondary, getActivity().getTheme()));
                        }
                    }
                }
                listener.onItemSelected(index, selectedValue, onTimeValue, rule);
            }
        }
    }

    /**
     * infinite only affects the displayed text; the stored onTimeValue is the dialog's doubleValue
     * as returned.
     */
    private void onDialogValueChanged(boolean infinite, double doubleValue, TimeUnit2 resultRule) {
        this.onTimeValue = doubleValue;
        this.rule = resultRule;
        // valueView is dereferenced without a null check, which relies on the dialog only being
        // reachable from the row click once the view is created.
        valueView.setText(RuleTextFormatter.formatDuration(getActivity(), infinite, false, onTimeValue, resultRule));
        if (listener != null) {
            listener.onItemSelected(selectedIndex, selectedValue, onTimeValue, resultRule);
        }
    }

    private void setValues(List<T> values) {
        this.values = values;
    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public void showOnTimeDialog() {
        // The trailing true is passed straight to RuleDimmerTimesDialog.newInstance.
        RuleDimmerTimesDialog dlg = RuleDimmerTimesDialog.newInstance(R.string.ontime, onTimeValue, onTimeFrom, onTimeTo, onTimeStep, rule, excludedRules, true);
        dlg.setListener((infinite, doubleValue, resultRule) -> onDialogValueChanged(infinite, doubleValue, resultRule));
        dlg.show(getFragmentManager(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflateLayout(R.layout.fragment_rules_switch_with_ontime, inflater, container);
        valueView = (TextView) view.findViewById(R.id.rules_switch_ontime_value);
        layoutView = (ViewGroup) view.findViewById(R.id.rules_switch_ontime_layout);

        layoutView.setOnClickListener((View v) -> onLayoutClicked(v));

        labelView = (TextView) view.findViewById(R.id.rules_switch_ontime_label);
        radioGroup = (RadioGroup) view.findViewById(R.id.frag_srb_radioGroup);
        if (values != null) {
            for (T value : values) {
                RadioButton radioButton = (RadioButton) View.inflate(getActivity(), R.layout.dialog_fragment_simple_radio_buttons_item, null);
                radioButton.setText(value.toString());
                radioGroup.addView(radioButton);
            }
            // The listener is attached before the preset button is checked, so setChecked below
            // runs onRadioChecked and reports the initial selection. For example, with values [on,
            // off] and selectedIndex 1, "off" is checked, the on-time row goes grey and disabled,
            // and the listener receives index 1.
            radioGroup.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> onRadioChecked(group, checkedId));
            // Out-of-range indices, such as -1 for no preset, leave every button unchecked and
            // send no callback.
            if (selectedIndex >= 0 && selectedIndex < radioGroup.getChildCount()) {
                RadioButton radioButton = (RadioButton)radioGroup.getChildAt(selectedIndex);
                radioButton.setChecked(true);
            }
        }

        // Integer.MAX_VALUE marks an infinite on-time, so that value is formatted as unlimited
        // rather than as a number.
        valueView.setText(RuleTextFormatter.formatDuration(getActivity(), onTimeValue == Integer.MAX_VALUE, false, onTimeValue, rule));

        return view;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    void setRule(TimeUnit2 rule) {
        this.rule = rule;
    }

    void setOnTimeTo(double onTimeTo) {
        this.onTimeTo = onTimeTo;
    }

    void setOnTimeFrom(double onTimeFrom) {
        this.onTimeFrom = onTimeFrom;
    }

    void setOnTimeStep(double onTimeStep) {
        this.onTimeStep = onTimeStep;
    }

    void setOnTimeValue(double onTimeValue) {
        this.onTimeValue = onTimeValue;
    }

    void setExcludedRules(Set<TimeUnit2> excludedRules) {
        this.excludedRules = excludedRules;
    }

}
