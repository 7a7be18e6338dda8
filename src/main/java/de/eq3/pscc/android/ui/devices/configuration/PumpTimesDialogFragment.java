/*
 * Lets the user choose a pump time from eleven radio rows that stand for 0 to 10 steps of
 * stepMinutes, and reports the chosen time in minutes on confirm. newInstance turns the starting
 * minutes into a 0-based step index. setupDialog labels each row with its minute value and wires
 * it to its own selectOption* method. onResume checks the stored row, and confirm multiplies the
 * index back into minutes for the listener.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PumpTimesDialogFragment extends AlertDialogFragment {

    List<TextView> labels;

    /**
     * Position i stands for step i, so 0 to 10; filled in setupDialog and required by
     * selectOption.
     */
    List<RadioButton> checkBoxes;

    TextView descriptionText;

    /**
     * A 0-based step count, not minutes; the minutes are selectedIndex * stepMinutes.
     */
    private int selectedIndex;
    private OnPumpTimeSelectedListener listener;
    private int titleResId;
    private int stepMinutes;
    private int descriptionResId;

    public static PumpTimesDialogFragment newInstance(int selectedMinutes, int stepMinutes, int titleResId, int descriptionResId) {
        PumpTimesDialogFragment d = new PumpTimesDialogFragment();
        // Integer division truncates, so with a step of 5, both 25 and 27 minutes give index 5. A
        // step of 0 throws ArithmeticException.
        d.setSelectedIndex(selectedMinutes/stepMinutes);
        d.setTitleResId(titleResId);
        d.setDescriptionResId(descriptionResId);
        d.setStepMinutes(stepMinutes);
        return d;
    }

    private void setDescriptionResId(int descriptionResId) {
        this.descriptionResId = descriptionResId;
    }

    private void setStepMinutes(int stepMinutes) {
        this.stepMinutes = stepMinutes;
    }

    private void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Checks the button at the same position as index and unchecks all others. An index below 0 or
     * above 10 is still stored but leaves every button unchecked.
     */
    private void selectOption(int index) {
        this.selectedIndex = index;
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(i == index);
        }
    }

    private void onOptionZeroClick(View v) {
        selectOptionZero();
    }
    private void onOptionOneClick(View v) {
        selectOptionOne();
    }

    private void onOptionTenClick(View v) {
        selectOptionTen();
    }

    private void onOptionTwoClick(View v) {
        selectOptionTwo();
    }

    private void onOptionThreeClick(View v) {
        selectOptionThree();
    }

    private void onOptionFourClick(View v) {
        selectOptionFour();
    }

    private void onOptionFiveClick(View v) {
        selectOptionFive();
    }

    private void onOptionSixClick(View v) {
        selectOptionSix();
    }

    private void onOptionSevenClick(View v) {
        selectOptionSeven();
    }

    private void onOptionEightClick(View v) {
        selectOptionEight();
    }

    private void onOptionNineClick(View v) {
        selectOptionNine();
    }

    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // Turns the step back into minutes: with index 5 and a step of 5, the listener gets
            // 25. Nothing is reported when no listener is set.
            listener.onPumpTimeSelected(selectedIndex * stepMinutes);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View v = inflateLayout(R.layout.dialog_fragment_device_configuration_local_pump_times);
        labels = new ArrayList<>();
        labels.add(v.findViewById(R.id.text_0));
        labels.add(v.findViewById(R.id.text_1));
        labels.add(v.findViewById(R.id.text_2));
        labels.add(v.findViewById(R.id.text_3));
        labels.add(v.findViewById(R.id.text_4));
        labels.add(v.findViewById(R.id.text_5));
        labels.add(v.findViewById(R.id.text_6));
        labels.add(v.findViewById(R.id.text_7));
        labels.add(v.findViewById(R.id.text_8));
        labels.add(v.findViewById(R.id.text_9));
        labels.add(v.findViewById(R.id.text_10));
        checkBoxes = new ArrayList<>();
        checkBoxes.add(v.findViewById(R.id.checkbox_0));
        checkBoxes.add(v.findViewById(R.id.checkbox_1));
        checkBoxes.add(v.findViewById(R.id.checkbox_2));
        checkBoxes.add(v.findViewById(R.id.checkbox_3));
        checkBoxes.add(v.findViewById(R.id.checkbox_4));
        checkBoxes.add(v.findViewById(R.id.checkbox_5));
        checkBoxes.add(v.findViewById(R.id.checkbox_6));
        checkBoxes.add(v.findViewById(R.id.checkbox_7));
        checkBoxes.add(v.findViewById(R.id.checkbox_8));
        checkBoxes.add(v.findViewById(R.id.checkbox_9));
        checkBoxes.add(v.findViewById(R.id.checkbox_10));
        v.findViewById(R.id.layout_0).setOnClickListener(view -> onOptionZeroClick(view));
        v.findViewById(R.id.layout_1).setOnClickListener(view -> onOptionOneClick(view));
        v.findViewById(R.id.layout_2).setOnClickListener(view -> onOptionTwoClick(view));
        v.findViewById(R.id.layout_3).setOnClickListener(view -> onOptionThreeClick(view));
        v.findViewById(R.id.layout_4).setOnClickListener(view -> onOptionFourClick(view));
        v.findViewById(R.id.layout_5).setOnClickListener(view -> onOptionFiveClick(view));
        v.findViewById(R.id.layout_6).setOnClickListener(view -> onOptionSixClick(view));
        v.findViewById(R.id.layout_7).setOnClickListener(view -> onOptionSevenClick(view));
        v.findViewById(R.id.layout_8).setOnClickListener(view -> onOptionEightClick(view));
        v.findViewById(R.id.layout_9).setOnClickListener(view -> onOptionNineClick(view));
        v.findViewById(R.id.layout_10).setOnClickListener(view -> onOptionTenClick(view));

        builder.setView(v);
        builder.setCancelable(false);
        builder.setTitle(titleResId);
        // A null listener leaves the negative button to just close the dialog without reporting.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onPositiveClick(dialog, which));

        for (int i = 0; i < labels.size(); i++) {
            // Row i shows i * stepMinutes, so a step of 5 gives labels 0, 5, 10 and so on up to 50
            // minutes.
            labels.get(i).setText(getString(R.string.time_minutes, i * stepMinutes));
        }
        descriptionText = v.findViewById(R.id.times_description_text);
        // The description is set last, after the labels, from the resource id given to
        // newInstance.
        descriptionText.setText(descriptionResId);
    }

    public void selectOptionZero() {
        selectOption(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checks the stored step again each time the dialog resumes.
        selectOption(selectedIndex);
    }

    public void selectOptionTen() {
        selectOption(10);
    }

    public void selectOptionOne() {
        selectOption(1);
    }

    public void selectOptionTwo() {
        selectOption(2);
    }

    public void selectOptionThree() {
        selectOption(3);
    }

    public void selectOptionFour() {
        selectOption(4);
    }

    public void selectOptionFive() {
        selectOption(5);
    }

    public void selectOptionSix() {
        selectOption(6);
    }

    public void selectOptionSeven() {
        selectOption(7);
    }

    public void selectOptionEight() {
        selectOption(8);
    }

    public void selectOptionNine() {
        selectOption(9);
    }

    public void setOnPumpTimeSelectedListener(OnPumpTimeSelectedListener listener) {
        this.listener = listener;
    }

    interface OnPumpTimeSelectedListener{
        void onPumpTimeSelected(int newValueMinutes);
    }
}
