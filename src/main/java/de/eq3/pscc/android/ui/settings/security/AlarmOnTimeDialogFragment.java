/*
 * Shows a dialog for choosing how long the alarm stays on: 3, 4, 5 or 6 minutes, kept in
 * alarmOnTime as seconds. newInstance stores the starting value in the arguments. onCreateDialog
 * reads it, preferring saved state, and checks the matching radio button. Each radio click
 * overwrites alarmOnTime. Confirm passes the current value to the listener. onSaveInstanceState
 * writes the value back under the same key, so an unconfirmed choice survives recreation.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class AlarmOnTimeDialogFragment extends AlertDialogFragment {

    private AlarmOnTimeListener listener;
    /**
     * Seconds, not minutes. It starts as the value read in onCreateDialog and is replaced by one
     * of 180, 240, 300 or 360 when a radio button is clicked.
     */
    private double alarmOnTime;
    
    RadioButton radio3MinButton;
    RadioButton radio4MinButton;
    RadioButton radio5MinButton;
    RadioButton radio6MinButton;
    
    private static final String EXTRA_ALARM_ON_TIME_VALUE = "EXTRA_ALARM_ON_TIME_VALUE";
    
    private void onRadio3MinClicked(View view) {
        selectThreeMinutes();
    }
    
    private void onRadio4MinClicked(View view) {
        selectFourMinutes();
    }
    
    private void onRadio5MinClicked(View view) {
        selectFiveMinutes();
    }
    
    private void onRadio6MinClicked(View view) {
        selectSixMinutes();
    }
    
    /**
     * Only the positive button reports a value, because cancel has no listener. The listener is
     * not saved in the bundle, so after the fragment is recreated it stays null until setListener
     * is called again, and confirming then reports nothing.
     */
    private void onConfirmClicked(DialogInterface dialogInterface, int which) {
        if (listener != null) {
            listener.onTimeSelected(alarmOnTime);
        }
    }
    
    /**
     * The value is expected in seconds and is read back with getDouble in onCreateDialog.
     */
    public static AlarmOnTimeDialogFragment newInstance(double alarmOnTimeValue) {
        AlarmOnTimeDialogFragment dialog = new AlarmOnTimeDialogFragment();
        
        Bundle args = new Bundle();
        args.putDouble(EXTRA_ALARM_ON_TIME_VALUE, alarmOnTimeValue);
        dialog.setArguments(args);
        
        return dialog;
    }
    
    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        View view = inflateLayout(R.layout.dialog_fragment_security_settings_alarm_on_time);
        
        radio3MinButton = (RadioButton) view.findViewById(R.id.radio3min);
        radio4MinButton = (RadioButton) view.findViewById(R.id.radio4min);
        radio5MinButton = (RadioButton) view.findViewById(R.id.radio5min);
        radio6MinButton = (RadioButton) view.findViewById(R.id.radio6min);
        
        view.findViewById(R.id.radio3min).setOnClickListener(clickedView -> onRadio3MinClicked(clickedView));
        view.findViewById(R.id.radio4min).setOnClickListener(clickedView -> onRadio4MinClicked(clickedView));
        view.findViewById(R.id.radio5min).setOnClickListener(clickedView -> onRadio5MinClicked(clickedView));
        view.findViewById(R.id.radio6min).setOnClickListener(clickedView -> onRadio6MinClicked(clickedView));
        
        builder.setView(view);
        builder.setTitle(R.string.title_activity_siren_on_time);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, (dialogInterface, i) -> onConfirmClicked(dialogInterface, i));
        builder.setCancelable(true);
    }
    
    public void selectThreeMinutes() {
        // 3 minutes times 60 gives 180 seconds; the other select methods follow the same rule.
        alarmOnTime = 180;
    }
    
    public void selectFourMinutes() {
        alarmOnTime = 240;
    }
    
    public void selectFiveMinutes() {
        alarmOnTime = 300;
    }
    
    public void selectSixMinutes() {
        alarmOnTime = 360;
    }
    
    public void setListener(AlarmOnTimeListener listener) {
        this.listener = listener;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        
        // Saved state wins because it holds the user's unconfirmed pick. A missing key reads as
        // 0.0, which selects 3 minutes. Without saved state the fragment must have been built by
        // newInstance, otherwise getArguments returns null.
        Bundle bundleToUse = savedInstanceState != null ? savedInstanceState : getArguments();
        
        alarmOnTime = bundleToUse.getDouble(EXTRA_ALARM_ON_TIME_VALUE);
        
        // alarm on time is given in seconds
        if (alarmOnTime < 240) {
            // The radio fields must already be assigned by setupDialog here, otherwise setChecked
            // throws. Values map to ranges: below 240, including 0, checks 3 minutes; 270 checks
            // 4; 330 checks 5; 360 or more, for example 420, checks 6.
            radio3MinButton.setChecked(true);
        } else if (alarmOnTime >= 240 && alarmOnTime < 300) {
            radio4MinButton.setChecked(true);
        } else if (alarmOnTime >= 300 && alarmOnTime < 360) {
            radio5MinButton.setChecked(true);
        } else {
            radio6MinButton.setChecked(true);
        }
        
        return dialog;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        
        // Labels are reset on every resume from the time_minutes format string with the minute
        // count, so they never depend on the layout's own text.
        radio3MinButton.setText(getString(R.string.time_minutes, 3));
        radio4MinButton.setText(getString(R.string.time_minutes, 4));
        radio5MinButton.setText(getString(R.string.time_minutes, 5));
        radio6MinButton.setText(getString(R.string.time_minutes, 6));
        
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending selection, not the value originally passed in, under the key
        // onCreateDialog reads first.
        outState.putDouble(EXTRA_ALARM_ON_TIME_VALUE, alarmOnTime);
    }
    
    public interface AlarmOnTimeListener {
        void onTimeSelected(double alarmOnTime);
    };
    
}
