/*
 * Dialog for choosing how many seconds a zone waits before activating, from no delay, 30, 60 or
 * 300. The delaySeconds field holds the choice. onCreateDialog seeds it from the saved state or
 * the arguments and checks the matching button, button taps overwrite it, and onSaveInstanceState
 * always stores it. Confirm passes it to the DelaySelectionListener when one is set. The buttons
 * are found in setupDialog and must exist before onCreateDialog's body uses them.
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

/**
 * A simple {@link Fragment} subclass.
 */
public class ZoneActivationDelayDialogFragment extends AlertDialogFragment
{

    private static final String EXTRA_ZONE_ACTIVATION_DELAY_VALUE = "EXTRA_ZONE_ACTIVATION_DELAY_VALUE";
    /**
     * Button taps set 0, 30, 60 or 300, but a different value from the arguments is kept as is.
     */
    private int delaySeconds;
    /**
     * Not saved in any bundle; after recreation it must be set again or confirm notifies no one.
     */
    private DelaySelectionListener listener;

    RadioButton radioNoDelay;
    RadioButton radio30Delay;
    RadioButton radio60Delay;
    RadioButton radio300Delay;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param delaySeconds
     * @return A new instance of fragment ZoneActivationDelayDialogFragment.
     */
    public static ZoneActivationDelayDialogFragment newInstance(int delaySeconds)
    {
        final ZoneActivationDelayDialogFragment zoneActivationDelayDialogFragment = new ZoneActivationDelayDialogFragment();

        final Bundle args = new Bundle();
        args.putInt(EXTRA_ZONE_ACTIVATION_DELAY_VALUE, delaySeconds);
        zoneActivationDelayDialogFragment.setArguments(args);

        return zoneActivationDelayDialogFragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        final View view = inflateLayout(R.layout.dialog_fragment_settings_time_seconds);

        radioNoDelay = (RadioButton) view.findViewById(R.id.radioNoDelay);
        radio30Delay = (RadioButton) view.findViewById(R.id.radio30Delay);
        radio60Delay = (RadioButton) view.findViewById(R.id.radio60Delay);
        radio300Delay = (RadioButton) view.findViewById(R.id.radio300Delay);

        view.findViewById(R.id.radioNoDelay).setOnClickListener(this::onNoDelayClicked);

        view.findViewById(R.id.radio30Delay).setOnClickListener(this::on30DelayClicked);

        view.findViewById(R.id.radio60Delay).setOnClickListener(this::on60DelayClicked);

        view.findViewById(R.id.radio300Delay).setOnClickListener(this::on300DelayClicked);

        builder.setTitle(R.string.title_activity_zone_activation_delay);
        builder.setView(view);
        // Cancel has no handler and closes without reporting a delay.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
        builder.setCancelable(true);
    }

    private void onNoDelayClicked(View view)
    {
        selectNoDelay();
    }

    private void on30DelayClicked(View view)
    {
        select30Delay();
    }

    private void on60DelayClicked(View view)
    {
        select60Delay();
    }

    private void on300DelayClicked(View view)
    {
        select300Delay();
    }

    /**
     * Reports the current value, which may be the initial one if no button was tapped.
     */
    private void onConfirmClicked(DialogInterface dialog, int which)
    {
        if(listener != null)
        {
            listener.onDelaySelected(this.delaySeconds);
        }
    }

    public void select300Delay()
    {
        this.delaySeconds = 300;
    }

    public void select30Delay()
    {
        this.delaySeconds = 30;
    }

    public void select60Delay()
    {
        this.delaySeconds = 60;
    }

    public void selectNoDelay()
    {
        this.delaySeconds = 0;
    }

    public void setListener(DelaySelectionListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state takes precedence over the arguments, and a missing key means 0.
        final Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;

        delaySeconds = args.getInt(EXTRA_ZONE_ACTIVATION_DELAY_VALUE, 0);

        // No default branch: a value such as 120 leaves every button unchecked, yet Confirm still
        // reports 120 unless a button is tapped.
        switch(delaySeconds) {

            case 0:
                radioNoDelay.setChecked(true);
                break;
            case 30:
                radio30Delay.setChecked(true);
                break;
            case 60:
                radio60Delay.setChecked(true);
                break;
            case 300:
                radio300Delay.setChecked(true);
                break;
        }

        // Labels are formatted in code: 60 seconds shows as 1 minute and 300 seconds as 5 minutes.
        // The no-delay button keeps its layout text.
        radio30Delay.setText(getString(R.string.time_seconds, 30));
        radio60Delay.setText(getString(R.string.time_minutes, 1));
        radio300Delay.setText(getString(R.string.time_minutes, 5));

        return dialog;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saved unconditionally, so a restore always sees the latest choice.
        outState.putInt(EXTRA_ZONE_ACTIVATION_DELAY_VALUE, delaySeconds);
    }

    /**
     * Receives the confirmed delay in seconds.
     */
    public interface DelaySelectionListener
    {
        void onDelaySelected(int seconds);
    }

}
