/*
 * Dialog for choosing one of four optical alarm signals, or none, with the same flow as the
 * acoustic dialog. The signal field holds the choice: onCreateDialog seeds it from the saved state
 * or the arguments and checks the matching button, button taps overwrite it, and
 * onSaveInstanceState persists it. Test and Confirm pass it to the OpticalSignalListener when one
 * is set. The buttons are found in setupDialog and must exist before onCreateDialog's body runs.
 */
package de.eq3.pscc.android.ui.settings.security;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import de.eq3.cbcs.platform.api.dto.model.common.OpticalSignal;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

/**
 * A simple {@link Fragment} subclass.
 */
public class SirenSignalOpticalFragment extends AlertDialogFragment
{

    private static final String EXTRA_SIGNAL_OPTICAL_VALUE = "EXTRA_SIGNAL_OPTICAL_VALUE";
    /**
     * Not saved across recreation; it must be set again with setListener or the callbacks are
     * skipped.
     */
    private OpticalSignalListener listener;
    private OpticalSignal signal;

    RadioButton radioOff;
    RadioButton radioOptical1;
    RadioButton radioOptical2;
    RadioButton radioOptical3;
    RadioButton radioOptical4;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param signal
     * @return A new instance of fragment SirenSignalOpticalFragment.
     */
    public static SirenSignalOpticalFragment newInstance(OpticalSignal signal)
    {
        // signal must not be null, since its name is stored.
        final SirenSignalOpticalFragment sirenSignalOpticalFragment = new SirenSignalOpticalFragment();

        final Bundle args = new Bundle();
        args.putString(EXTRA_SIGNAL_OPTICAL_VALUE, signal.name());
        sirenSignalOpticalFragment.setArguments(args);

        return sirenSignalOpticalFragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        final View view = inflateLayout(R.layout.dialog_fragment_security_settings_signal_optical);

        radioOff = (RadioButton) view.findViewById(R.id.radioOff);
        radioOptical1 = (RadioButton) view.findViewById(R.id.radioOptical1);
        radioOptical2 = (RadioButton) view.findViewById(R.id.radioOptical2);
        radioOptical3 = (RadioButton) view.findViewById(R.id.radioOptical3);
        radioOptical4 = (RadioButton) view.findViewById(R.id.radioOptical4);

        // Each listener is attached to a fresh lookup of the same view ids as the fields above.
        view.findViewById(R.id.radioOff).setOnClickListener(this::onRadioOffClicked);

        view.findViewById(R.id.radioOptical1).setOnClickListener(this::onOptical1Clicked);

        view.findViewById(R.id.radioOptical2).setOnClickListener(this::onOptical2Clicked);

        view.findViewById(R.id.radioOptical3).setOnClickListener(this::onOptical3Clicked);

        view.findViewById(R.id.radioOptical4).setOnClickListener(this::onOptical4Clicked);

        view.findViewById(R.id.testSignal).setOnClickListener(this::onTestSignalClicked);

        builder.setTitle(R.string.title_activity_signal_siren_optical);
        builder.setView(view);
        // Cancel has no handler and closes without notifying.
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, this::onConfirmClicked);
        builder.setCancelable(true);
    }

    private void onRadioOffClicked(View view)
    {
        selectDisableOpticalSignal();
    }

    /**
     * Buttons 1 to 4 map in order to the four repeating patterns, matching positions 0 to 3 of the
     * label array.
     */
    private void onOptical1Clicked(View view)
    {
        selectBlinkingAlternatelyRepeating();
    }

    private void onOptical2Clicked(View view)
    {
        selectBlinkingBothRepeating();
    }

    private void onOptical3Clicked(View view)
    {
        selectDoubleFlashingRepeating();
    }

    private void onOptical4Clicked(View view)
    {
        selectFlashingBothRepeating();
    }

    /**
     * Delivers the field as read in onCreateDialog or as last tapped.
     */
    private void onConfirmClicked(DialogInterface dialog, int which)
    {
        if(listener != null)
        {
            listener.onOpticalSignalConfirmed(this.signal);
        }
    }

    private void onTestSignalClicked(View view)
    {
        notifyTestSignal();
    }

    public void selectDisableOpticalSignal()
    {
        this.signal = OpticalSignal.DISABLE_OPTICAL_SIGNAL;
    }

    /**
     * The select methods change only the field, not which button is checked.
     */
    public void selectBlinkingAlternatelyRepeating()
    {
        this.signal = OpticalSignal.BLINKING_ALTERNATELY_REPEATING;
    }

    public void selectBlinkingBothRepeating()
    {
        this.signal = OpticalSignal.BLINKING_BOTH_REPEATING;
    }

    public void selectDoubleFlashingRepeating()
    {
        this.signal = OpticalSignal.DOUBLE_FLASHING_REPEATING;
    }

    public void selectFlashingBothRepeating()
    {
        this.signal = OpticalSignal.FLASHING_BOTH_REPEATING;
    }

    /**
     * Sends the current choice for a trial; the dialog stays open.
     */
    public void notifyTestSignal()
    {
        if(listener != null)
        {
            listener.onOpticalSignalTested(this.signal);
        }
    }

    public void setListener(OpticalSignalListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Saved state wins over the arguments, so a choice made before recreation is kept.
        final Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;

        // A missing key defaults to the disable signal; an unknown name makes valueOf throw.
        this.signal = OpticalSignal.valueOf(args.getString(EXTRA_SIGNAL_OPTICAL_VALUE, OpticalSignal.DISABLE_OPTICAL_SIGNAL.name()));

        // The array must have at least four entries; the off button keeps its layout text.
        final CharSequence[] signalValues = getResources().getTextArray(R.array.alarmsignal_optical);

        radioOptical1.setText(signalValues[0]);
        radioOptical2.setText(signalValues[1]);
        radioOptical3.setText(signalValues[2]);
        radioOptical4.setText(signalValues[3]);


        // setChecked does not trigger the click listeners, so the field keeps the value just read.
        switch(signal) {

            case DISABLE_OPTICAL_SIGNAL:
                radioOff.setChecked(true);
                break;
            case BLINKING_ALTERNATELY_REPEATING:
                radioOptical1.setChecked(true);
                break;
            case BLINKING_BOTH_REPEATING:
                radioOptical2.setChecked(true);
                break;
            case DOUBLE_FLASHING_REPEATING:
                radioOptical3.setChecked(true);
                break;
            case FLASHING_BOTH_REPEATING:
                radioOptical4.setChecked(true);
                break;
        }

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Nothing is written while signal is null, so a later restore from this bundle falls back
        // to the disable signal.
        if(signal != null)
        {
            outState.putString(EXTRA_SIGNAL_OPTICAL_VALUE, signal.name());
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Implemented by the host to trial or apply the chosen optical signal.
     */
    public interface OpticalSignalListener
    {
        void onOpticalSignalTested(OpticalSignal signal);
        void onOpticalSignalConfirmed(OpticalSignal signal);
    }

}
