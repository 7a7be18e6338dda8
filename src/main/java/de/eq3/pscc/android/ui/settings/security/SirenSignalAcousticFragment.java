/*
 * Dialog for choosing one of the acoustic alarm signals from an off button and nine pattern
 * buttons, testing it, and confirming it. The choice lives in the signal field. newInstance stores
 * the initial value's name in the arguments, and onCreateDialog reads it back (from saved state
 * when recreated) and checks the matching button. Each button click overwrites the field, and
 * onSaveInstanceState writes it out again. The test button and Confirm hand the field to the
 * AcousticSignalListener if one is set, while Cancel only closes. setupDialog must have found the
 * buttons before onCreateDialog's body uses them.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.common.AlarmSignal;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class SirenSignalAcousticFragment extends AlertDialogFragment
{

    /**
     * One key serves both the arguments and the saved state, so onCreateDialog reads either bundle
     * the same way.
     */
    private static final String EXTRA_SIGNAL_ACOUSTIC_VALUE = "EXTRA_SIGNAL_ACOUSTIC_VALUE";
    /**
     * Assigned in setupDialog; they are null until it has run.
     */
    RadioButton radioOff;
    RadioButton radioAcoustic1;
    RadioButton radioAcoustic2;
    RadioButton radioAcoustic3;
    RadioButton radioAcoustic4;
    RadioButton radioAcoustic5;
    RadioButton radioAcoustic6;
    RadioButton radioAcoustic7;
    RadioButton radioAcoustic8;
    RadioButton radioAcoustic9;
    private AlarmSignal signal;
    /**
     * The listener is not kept in any bundle. After recreation it stays null until setListener is
     * called again, and until then test and confirm notify no one.
     */
    private AcousticSignalListener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment SirenSignalAcousticFragment.
     */
    public static SirenSignalAcousticFragment newInstance(AlarmSignal signal)
    {
        // signal must not be null, since its name is stored.
        final SirenSignalAcousticFragment sirenSignalAcousticFragment = new SirenSignalAcousticFragment();

        final Bundle args = new Bundle();
        args.putString(EXTRA_SIGNAL_ACOUSTIC_VALUE, signal.name());
        sirenSignalAcousticFragment.setArguments(args);

        return sirenSignalAcousticFragment;
    }

    public void setListener(AcousticSignalListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // When the dialog was never built, signal is still null, so the argument value is saved
        // instead and the initial choice survives.
        if(signal != null)
        {
            outState.putString(EXTRA_SIGNAL_ACOUSTIC_VALUE, signal.name());
        }
        else if(getArguments() != null)
        {
            outState.putString(EXTRA_SIGNAL_ACOUSTIC_VALUE, getArguments().getString(EXTRA_SIGNAL_ACOUSTIC_VALUE));
        }
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        final View view = inflateLayout(R.layout.dialog_fragment_security_settings_signal_acoustic);

        radioOff = (RadioButton) view.findViewById(R.id.radioOff);
        radioAcoustic1 = (RadioButton) view.findViewById(R.id.radioAcoustic1);
        radioAcoustic2 = (RadioButton) view.findViewById(R.id.radioAcoustic2);
        radioAcoustic3 = (RadioButton) view.findViewById(R.id.radioAcoustic3);
        radioAcoustic4 = (RadioButton) view.findViewById(R.id.radioAcoustic4);
        radioAcoustic5 = (RadioButton) view.findViewById(R.id.radioAcoustic5);
        radioAcoustic6 = (RadioButton) view.findViewById(R.id.radioAcoustic6);
        radioAcoustic7 = (RadioButton) view.findViewById(R.id.radioAcoustic7);
        radioAcoustic8 = (RadioButton) view.findViewById(R.id.radioAcoustic8);
        radioAcoustic9 = (RadioButton) view.findViewById(R.id.radioAcoustic9);

        // Click listeners, not checked-change listeners, update the field, so only user taps
        // change the selection.
        radioOff.setOnClickListener(this::onRadioOffClicked);
        radioAcoustic1.setOnClickListener(this::onAcoustic1Clicked);
        radioAcoustic2.setOnClickListener(this::onAcoustic2Clicked);
        radioAcoustic3.setOnClickListener(this::onAcoustic3Clicked);
        radioAcoustic4.setOnClickListener(this::onAcoustic4Clicked);
        radioAcoustic5.setOnClickListener(this::onAcoustic5Clicked);
        radioAcoustic6.setOnClickListener(this::onAcoustic6Clicked);
        radioAcoustic7.setOnClickListener(this::onAcoustic7Clicked);
        radioAcoustic8.setOnClickListener(this::onAcoustic8Clicked);
        radioAcoustic9.setOnClickListener(this::onAcoustic9Clicked);

        view.findViewById(R.id.testSignal).setOnClickListener(this::onTestSignalClicked);

        builder.setTitle(R.string.title_activity_signal_siren_acoustical);
        builder.setView(view);
        // Cancel has no handler, so the dialog closes without telling the listener.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
        builder.setCancelable(true);
    }

    /**
     * Sends the field as it stands: the value read in onCreateDialog, or the last button tapped.
     */
    private void onConfirmClicked(DialogInterface dialog, int which)
    {
        if(listener != null)
        {
            listener.onAcousticSignalConfirmed(this.signal);
        }
    }

    private void onRadioOffClicked(View view)
    {
        selectDisableAcousticSignal();
    }

    /**
     * Buttons 1 to 9 map in order to the nine frequency patterns, matching positions 0 to 8 of the
     * label array.
     */
    private void onAcoustic1Clicked(View view)
    {
        selectRisingFrequency();
    }

    private void onAcoustic2Clicked(View view)
    {
        selectFallingFrequency();
    }

    private void onAcoustic3Clicked(View view)
    {
        selectRisingAndFallingFrequency();
    }

    private void onAcoustic4Clicked(View view)
    {
        selectAlternatingLowHighFrequency();
    }

    private void onAcoustic5Clicked(View view)
    {
        selectAlternatingLowMidHighFrequency();
    }

    private void onAcoustic6Clicked(View view)
    {
        selectHighOnOffFrequency();
    }

    private void onAcoustic7Clicked(View view)
    {
        selectHighOnLongOffFrequency();
    }

    private void onAcoustic8Clicked(View view)
    {
        selectLowOnOffHighOnOffFrequency();
    }

    private void onAcoustic9Clicked(View view)
    {
        selectLowOnLongOffHighOnLongOffFrequency();
    }

    private void onTestSignalClicked(View view)
    {
        notifyTestSignal();
    }

    /**
     * The public select methods only set the field; they do not move the radio check.
     */
    public void selectRisingFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_RISING;
    }

    public void selectFallingFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_FALLING;
    }

    public void selectRisingAndFallingFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_RISING_AND_FALLING;
    }

    public void selectAlternatingLowHighFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_ALTERNATING_LOW_HIGH;
    }

    public void selectAlternatingLowMidHighFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_ALTERNATING_LOW_MID_HIGH;
    }

    public void selectHighOnOffFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_HIGHON_OFF;
    }

    public void selectHighOnLongOffFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_HIGHON_LONGOFF;
    }

    public void selectLowOnOffHighOnOffFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_LOWON_OFF_HIGHON_OFF;
    }

    public void selectLowOnLongOffHighOnLongOffFrequency()
    {
        this.signal = AlarmSignal.FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF;
    }

    public void selectDisableAcousticSignal()
    {
        this.signal = AlarmSignal.DISABLE_ACOUSTIC_SIGNAL;
    }

    /**
     * Reports the current choice for a trial without closing the dialog or confirming it.
     */
    public void notifyTestSignal()
    {
        if(listener != null)
        {
            listener.onAcousticSignalTested(this.signal);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state takes precedence over the arguments, so a choice made before rotation is
        // restored instead of the initial one.
        final Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;

        // The string array must hold at least nine entries: index 0 labels button 1 and index 8
        // labels button 9. The off button keeps its text from the layout.
        final CharSequence[] signalValues = getResources().getTextArray(R.array.alarmsignal_acoustic);

        radioAcoustic1.setText(signalValues[0]);
        radioAcoustic2.setText(signalValues[1]);
        radioAcoustic3.setText(signalValues[2]);
        radioAcoustic4.setText(signalValues[3]);
        radioAcoustic5.setText(signalValues[4]);
        radioAcoustic6.setText(signalValues[5]);
        radioAcoustic7.setText(signalValues[6]);
        radioAcoustic8.setText(signalValues[7]);
        radioAcoustic9.setText(signalValues[8]);

        // A missing key falls back to the disable signal. An unknown name makes valueOf throw
        // IllegalArgumentException.
        this.signal = AlarmSignal.valueOf(args.getString(EXTRA_SIGNAL_ACOUSTIC_VALUE, AlarmSignal.DISABLE_ACOUSTIC_SIGNAL.name()));

        // setChecked does not fire the click listeners, so restoring the check leaves the field as
        // just read.
        switch(signal) {

            case DISABLE_ACOUSTIC_SIGNAL:
                radioOff.setChecked(true);
                break;
            case FREQUENCY_RISING:
                radioAcoustic1.setChecked(true);
                break;
            case FREQUENCY_FALLING:
                radioAcoustic2.setChecked(true);
                break;
            case FREQUENCY_RISING_AND_FALLING:
                radioAcoustic3.setChecked(true);
                break;
            case FREQUENCY_ALTERNATING_LOW_HIGH:
                radioAcoustic4.setChecked(true);
                break;
            case FREQUENCY_ALTERNATING_LOW_MID_HIGH:
                radioAcoustic5.setChecked(true);
                break;
            case FREQUENCY_HIGHON_OFF:
                radioAcoustic6.setChecked(true);
                break;
            case FREQUENCY_HIGHON_LONGOFF:
                radioAcoustic7.setChecked(true);
                break;
            case FREQUENCY_LOWON_OFF_HIGHON_OFF:
                radioAcoustic8.setChecked(true);
                break;
            case FREQUENCY_LOWON_LONGOFF_HIGHON_LONGOFF:
                radioAcoustic9.setChecked(true);
                break;
        }

        return dialog;
    }

    /**
     * Implemented by the host to run a trial signal or apply the confirmed one.
     */
    public interface AcousticSignalListener
    {
        void onAcousticSignalTested(AlarmSignal signal);
        void onAcousticSignalConfirmed(AlarmSignal signal);
    }

}
