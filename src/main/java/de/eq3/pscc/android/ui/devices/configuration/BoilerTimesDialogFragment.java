/*
 * Dialog offering eleven options for a duration, where option i stands for i × minutesPerStep
 * minutes. newInstance turns the starting minutes into an option index. setupDialog builds the
 * label and radio lists in matching index order and wires each layout_i row to its selectOptionN
 * method. Every selection goes through selectOptionIndex, which checks only the radio at that
 * index. onResume re-applies the stored index to the radios, and the confirm button reports
 * selectedIndex × minutesPerStep to the TimeSelectionListener.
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

public class BoilerTimesDialogFragment extends AlertDialogFragment {

    /**
     * Receives the chosen duration in minutes, always a multiple of minutesPerStep.
     */
    interface TimeSelectionListener {
        void onTimeSelected(int minutes);
    }

    /**
     * timeLabels and checkBoxes share index order with the layout_i rows, so position i in each
     * refers to option i.
     */
    ArrayList<TextView> timeLabels;
    TextView descriptionText;
    ArrayList<RadioButton> checkBoxes;
    /**
     * Option index, not minutes; converted back to minutes only when confirming.
     */
    private int selectedIndex;
    private int minutesPerStep;
    private int titleRes;
    private int descriptionRes;

    private TimeSelectionListener listener;

    private void setDescriptionRes(int descriptionRes) {
        this.descriptionRes = descriptionRes;
    }

    private void setMinutesPerStep(int minutesPerStep) {
        this.minutesPerStep = minutesPerStep;
    }

    private void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    private void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Sets the checked state of all eleven radios by hand, so only the one at index stays checked.
     * An index outside 0 to 10 leaves none checked but is still stored and reported on confirm.
     */
    private void selectOptionIndex(final int index) {
        selectedIndex = index;
        for (int i = 0; i < checkBoxes.size(); i++) {
            checkBoxes.get(i).setChecked(i == index);
        }
    }

    /**
     * Row click handlers; the View argument is ignored.
     */
    private void onOption0Clicked(View view) {
        selectOption0();
    }

    private void onOption1Clicked(View view) {
        selectOption1();
    }

    private void onOption2Clicked(View view) {
        selectOption2();
    }

    private void onOption3Clicked(View view) {
        selectOption3();
    }

    private void onOption4Clicked(View view) {
        selectOption4();
    }

    private void onOption5Clicked(View view) {
        selectOption5();
    }

    private void onOption6Clicked(View view) {
        selectOption6();
    }

    private void onOption7Clicked(View view) {
        selectOption7();
    }

    private void onOption8Clicked(View view) {
        selectOption8();
    }

    private void onOption9Clicked(View view) {
        selectOption9();
    }

    private void onOption10Clicked(View view) {
        selectOption10();
    }

    /**
     * Example: index 3 with 5 minutes per step reports 15 minutes.
     */
    private void onPositiveClicked(DialogInterface dialog, int which) {
        if (listener != null) {
            listener.onTimeSelected(selectedIndex * minutesPerStep);
        }
    }

    /**
     * Integer division rounds the start down to a step: 25 minutes with 10 per step selects option
     * 2, so confirming unchanged reports 20. A minutesPerStep of 0 throws ArithmeticException
     * here.
     */
    public static BoilerTimesDialogFragment newInstance(final int minutes,
                                                        final int minutesPerStep,
                                                        final int titleResId,
                                                        final int decriptionResId) {
        BoilerTimesDialogFragment fragment = new BoilerTimesDialogFragment();
        fragment.setSelectedIndex(minutes / minutesPerStep);
        fragment.setTitleRes(titleResId);
        fragment.setDescriptionRes(decriptionResId);
        fragment.setMinutesPerStep(minutesPerStep);
        return fragment;
    }

    public void setListener(final TimeSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        // onResume reads checkBoxes through selectOptionIndex, so these lists need to exist before
        // the fragment resumes.
        View view = inflateLayout(R.layout.dialog_fragment_device_configuration_local_pump_times);
        descriptionText = view.findViewById(R.id.times_description_text);

        timeLabels = new ArrayList<>();
        timeLabels.add((TextView) view.findViewById(R.id.text_0));
        timeLabels.add((TextView) view.findViewById(R.id.text_1));
        timeLabels.add((TextView) view.findViewById(R.id.text_2));
        timeLabels.add((TextView) view.findViewById(R.id.text_3));
        timeLabels.add((TextView) view.findViewById(R.id.text_4));
        timeLabels.add((TextView) view.findViewById(R.id.text_5));
        timeLabels.add((TextView) view.findViewById(R.id.text_6));
        timeLabels.add((TextView) view.findViewById(R.id.text_7));
        timeLabels.add((TextView) view.findViewById(R.id.text_8));
        timeLabels.add((TextView) view.findViewById(R.id.text_9));
        timeLabels.add((TextView) view.findViewById(R.id.text_10));

        checkBoxes = new ArrayList<>();
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_0));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_1));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_2));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_3));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_4));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_5));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_6));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_7));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_8));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_9));
        checkBoxes.add((RadioButton) view.findViewById(R.id.checkbox_10));

        // Each row click selects the option with the same index.
        view.findViewById(R.id.layout_0).setOnClickListener(v -> onOption0Clicked(v));
        view.findViewById(R.id.layout_1).setOnClickListener(v -> onOption1Clicked(v));
        view.findViewById(R.id.layout_2).setOnClickListener(v -> onOption2Clicked(v));
        view.findViewById(R.id.layout_3).setOnClickListener(v -> onOption3Clicked(v));
        view.findViewById(R.id.layout_4).setOnClickListener(v -> onOption4Clicked(v));
        view.findViewById(R.id.layout_5).setOnClickListener(v -> onOption5Clicked(v));
        view.findViewById(R.id.layout_6).setOnClickListener(v -> onOption6Clicked(v));
        view.findViewById(R.id.layout_7).setOnClickListener(v -> onOption7Clicked(v));
        view.findViewById(R.id.layout_8).setOnClickListener(v -> onOption8Clicked(v));
        view.findViewById(R.id.layout_9).setOnClickListener(v -> onOption9Clicked(v));
        view.findViewById(R.id.layout_10).setOnClickListener(v -> onOption10Clicked(v));

        builder.setView(view);
        // Not cancelable, so the dialog closes only through Cancel or Confirm.
        builder.setCancelable(false);

        builder.setTitle(titleRes);
        // The description is set on the inflated view directly, not through the builder.
        descriptionText.setText(descriptionRes);
        // Cancel has no listener, so dismissing reports nothing.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, (dialog, which) -> onPositiveClicked(dialog, which));

        // Labels show i × minutesPerStep; with 15 per step they read 0, 15, 30 and so on up to
        // 150.
        for (int i=0; i<timeLabels.size(); i++) {
            timeLabels.get(i).setText(getString(R.string.time_minutes, i * minutesPerStep));
        }
    }

    /**
     * Public selectors; each passes one fixed index to selectOptionIndex.
     */
    public void selectOption0() {
        selectOptionIndex(0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the radio state from selectedIndex, which newInstance or earlier clicks set.
        this.selectOptionIndex(this.selectedIndex);
    }

    public void selectOption10() {
        selectOptionIndex(10);
    }

    public void selectOption1() {
        selectOptionIndex(1);
    }

    public void selectOption2() {
        selectOptionIndex(2);
    }

    public void selectOption3() {
        selectOptionIndex(3);
    }

    public void selectOption4() {
        selectOptionIndex(4);
    }

    public void selectOption5() {
        selectOptionIndex(5);
    }

    public void selectOption6() {
        selectOptionIndex(6);
    }

    public void selectOption7() {
        selectOptionIndex(7);
    }

    public void selectOption8() {
        selectOptionIndex(8);
    }

    public void selectOption9() {
        selectOptionIndex(9);
    }
}
