/*
 * Lets the user choose a protection duration of 1 to 10 minutes from a list of radio rows and
 * reports the chosen number on confirm. The starting minutes are kept as a 1-based selection
 * index. setupDialog builds the label and radio-button lists and wires each row to its own
 * selectOption* method. onResume then checks the stored option, and the confirm button passes
 * selectedIndex to the listener.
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

public class ProtectionDurationDialogFragment extends AlertDialogFragment {

    /**
     * Label at position i reads i + 1 minutes; filled in setupDialog.
     */
    List<TextView> labels;

    /**
     * Position i stands for option i + 1. The list stays null until setupDialog runs, so
     * selectOption must not be called before that.
     */
    List<RadioButton> checkBoxes;

    /**
     * Holds both the option number and the minute count, since option n is labelled n minutes.
     */
    private int selectedIndex;
    private OnDurationSelectedListener listener;
    private int titleResId;

    public static ProtectionDurationDialogFragment newInstance(int minutes, DeviceConfigurationProtectionActivity.ProtectionType type, int titleRes) {
        ProtectionDurationDialogFragment d = new ProtectionDurationDialogFragment();
        // The minutes are stored directly as the 1-based option, so 4 minutes selects the fourth
        // row.
        d.setSelectedIndex(minutes);
        d.setTitleResId(titleRes);
        return d;
    }

    private void setTitleResId(int titleRes) {
        this.titleResId = titleRes;
    }

    private void setSelectedIndex(int minutes) {
        this.selectedIndex = minutes;
    }

    /**
     * Checks only the button at position index - 1 and unchecks all others. For example, index 3
     * checks position 2. An index of 0 or above 10 is still stored but leaves every button
     * unchecked.
     */
    private void selectOption(int index) {
        this.selectedIndex = index;
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(i + 1 == index);
        }
    }

    private void onOptionOneClick(View v) {
        selectOptionOne();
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

    private void onOptionTenClick(View v) {
        selectOptionTen();
    }

    /**
     * Reports the stored option number, which equals the minutes, and does nothing when no
     * listener is set.
     */
    private void onPositiveClick(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onDurationSelected(selectedIndex);
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View v = inflateLayout(R.layout.dialog_fragment_device_configuration_protection_duration);
        labels = new ArrayList<>();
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
            // Row i shows i + 1 through the time_minutes format, so the rows read 1 to 10 minutes.
            labels.get(i).setText(getString(R.string.time_minutes, (i + 1)));
        }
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

    @Override
    public void onResume() {
        super.onResume();
        // Checks the stored selection again each time the dialog resumes, after the list was built
        // in setupDialog.
        selectOption(selectedIndex);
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

    public void setOnDurationSelectedListener(OnDurationSelectedListener listener) {
        this.listener = listener;
    }

    interface OnDurationSelectedListener {
        void onDurationSelected(int newValue);
    }
}
