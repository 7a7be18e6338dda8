/*
 * Dialog fragment with two time pickers, a start and an end, each under a header showing its label
 * and current time. newInstance stores the title, labels, starting times and result consumer in
 * fields; setupDialog inflates the content and wires the buttons, and onStart fills headers and
 * pickers and then attaches the change listeners. Each change updates the matching fields and
 * header and moves the second picker up to the first when it isn't later. OK builds a
 * TimeSpanPeriod from the fields and gives it to the consumer.
 */
package de.eq3.pscc.android.ui.boilerplate;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;

import com.annimon.stream.function.Consumer;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;
import de.eq3.pscc.android.data.model.profile.access.TimeSpanPeriod;

import java.time.LocalTime;
import java.util.Locale;

public class TwoTimePickerDialog extends AlertDialogFragment {

    //region Fields
    TextView firstTitleView;
    TextView firstValueView;
    TextView secondTitleView;
    TextView secondValueView;
    TimePicker firstPicker;
    TimePicker secondPicker;

    private String title;
    private String firstLabel;
    private String secondLabel;
    private int firstHour;
    private int firstMinute;
    private int secondHour;
    private int secondMinute;
    /**
     * May be null, in which case OK only closes the dialog.
     */
    Consumer<TimeSpanPeriod> resultConsumer;
    //endregion

    //region Static
    public static TwoTimePickerDialog newInstance(
            String title,
            String firstLabel,
            String secondLabel,
            int firstHour,
            int firstMinute,
            int secondHour,
            int secondMinute,
            Consumer<TimeSpanPeriod> resultConsumer
    ) {
        TwoTimePickerDialog retFragment = new TwoTimePickerDialog();
        retFragment.title = title;
        retFragment.firstLabel = firstLabel;
        retFragment.secondLabel = secondLabel;
        retFragment.firstHour = firstHour;
        retFragment.firstMinute = firstMinute;
        retFragment.secondHour = secondHour;
        retFragment.secondMinute = secondMinute;
        retFragment.resultConsumer = resultConsumer;
        return retFragment;
    }
    //endregion

    //region Listener
    private void onFirstTimeChanged(TimePicker timePicker, int hour, int minute) {
        firstHour = hour;
        firstMinute = minute;
        String timeString = String.format(Locale.getDefault(),"%02d:%02d", hour, minute);
        firstValueView.setText(timeString);
        // After the start moves, the end may no longer be later, so it is checked against the new
        // start.
        clampSecondTime(timePicker, secondPicker);
    }

    private void onSecondTimeChanged(TimePicker timePicker, int hour, int minute) {
        secondHour = hour;
        secondMinute = minute;
        String timeString = String.format(Locale.getDefault(),"%02d:%02d", hour, minute);
        secondValueView.setText(timeString);
        // The end can't stay before the start: a change that puts it there is undone by setting it
        // to the start time.
        clampSecondTime(firstPicker, timePicker);
    }

    private void onConfirm(DialogInterface dialog, int which) {
        if (resultConsumer == null) {
            return;
        }
        // Built from the fields kept by the change listeners, not read from the pickers.
        TimeSpanPeriod timeSpan = new TimeSpanPeriod(firstHour, firstMinute, secondHour, secondMinute);
        resultConsumer.accept(timeSpan);
    }

    /**
     * Compares the pickers' current times as LocalTime; when the second is equal to or earlier
     * than the first, the second picker is set to the first's time, e.g. first 09:30 and second
     * 08:00 make the second 09:30. The equal case sets the same values again.
     */
    private void clampSecondTime(TimePicker first, TimePicker second) {
        LocalTime firstTime = LocalTime.of(first.getCurrentHour(), first.getCurrentMinute());
        LocalTime secondTime = LocalTime.of(second.getCurrentHour(), second.getCurrentMinute());
        if (firstTime.compareTo(secondTime) >= 0) {
            second.setCurrentHour(firstTime.getHour());
            second.setCurrentMinute(firstTime.getMinute());
        }
    }
    //endregion

    //region Methods
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View contentView = inflateLayout(R.layout.dialog_fragment_two_time_picker);
        firstTitleView = contentView.findViewById(R.id.two_time_picker_first_header_title);
        firstValueView = contentView.findViewById(R.id.two_time_picker_first_header_value);
        secondTitleView = contentView.findViewById(R.id.two_time_picker_second_header_title);
        secondValueView = contentView.findViewById(R.id.two_time_picker_second_header_value);
        firstPicker = contentView.findViewById(R.id.two_time_picker_first_picker);
        secondPicker = contentView.findViewById(R.id.two_time_picker_second_picker);

        builder.setView(contentView);
        builder.setTitle(title);

        // A null listener means Cancel only dismisses, with no result.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.ok, (dialog, which) -> onConfirm(dialog, which));
    }

    @Override
    public void onStart() {
        super.onStart();

        firstTitleView.setText(firstLabel);
        String timeString = String.format(Locale.getDefault(),"%02d:%02d", firstHour, firstMinute);
        firstValueView.setText(timeString);

        secondTitleView.setText(secondLabel);
        timeString = String.format(Locale.getDefault(),"%02d:%02d", secondHour, secondMinute);
        secondValueView.setText(timeString);

        // Both pickers follow the device's 12/24-hour setting; only the headers stay in 24-hour
        // style.
        boolean is24h = DateFormat.is24HourFormat(getContext());

        firstPicker.setIs24HourView(is24h);
        firstPicker.setCurrentHour(firstHour);
        firstPicker.setCurrentMinute(firstMinute);
        // The listener is attached after the starting time is set, so filling the picker doesn't
        // run the clamp or rewrite the fields.
        firstPicker.setOnTimeChangedListener((timePicker, hour, minute) -> onFirstTimeChanged(timePicker, hour, minute));
        // No child of the picker can take focus, so its text fields can't be edited by keyboard.
        firstPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        secondPicker.setIs24HourView(is24h);
        secondPicker.setCurrentHour(secondHour);
        secondPicker.setCurrentMinute(secondMinute);
        secondPicker.setOnTimeChangedListener((timePicker, hour, minute) -> onSecondTimeChanged(timePicker, hour, minute));
        secondPicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
    }
    //endregion
}
