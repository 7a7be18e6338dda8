/*
 * Lets the user pick a wind threshold from 0 to 130 in a NumberPicker, and on confirm reports it
 * to the ThresholdListener only if it differs from the starting value. newInstance stores that
 * starting value in the arguments under "EXTRA_INITIAL_VALUE". onCreateDialog reads it back,
 * preferring saved state, and onSaveInstanceState writes it again under the same key. numberPicker
 * is assigned in setupDialog but configured in onCreateDialog after super.onCreateDialog, so that
 * call must already have run setupDialog.
 */
package de.eq3.pscc.android.ui.settings.lightandshadow.configuration.windprotection;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class WindProtectionThresholdDialog extends AlertDialogFragment
{

    public interface ThresholdListener
    {
        void onThresholdChanged(int threshold);
    }

    private ThresholdListener listener;

    private int initialValue;

    /**
     * The picker's current position is not saved, so after recreation it starts again at
     * initialValue.
     */
    NumberPicker numberPicker;

    private void onConfirm(DialogInterface dialog, int which)
    {
        // only report the value if it actually changed
        if (listener != null)
        {
            // Example: with a starting value of 40, confirming 40 calls nothing, and confirming 55
            // calls onThresholdChanged(55).
            if (initialValue != numberPicker.getValue())
            {
                listener.onThresholdChanged(numberPicker.getValue());
            }
        }
    }

    public static WindProtectionThresholdDialog newInstance(int initialValue)
    {
        WindProtectionThresholdDialog dialog = new WindProtectionThresholdDialog();
        Bundle args = new Bundle();
        // The same key is read in onCreateDialog and written in onSaveInstanceState.
        args.putInt("EXTRA_INITIAL_VALUE", initialValue);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder)
    {
        builder.setTitle(R.string.wind_threshold);
        View view = inflateLayout(R.layout.wind_protection_threshold);
        numberPicker = view.findViewById(R.id.number_picker);
        builder.setView(view);
        builder.setPositiveButton(R.string.confirm, (di, i) -> onConfirm(di, i));
        builder.setNegativeButton(R.string.cancel, null);
    }

    public void setListener(ThresholdListener listener)
    {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // prefer the saved state, fall back to the initial arguments
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null)
        {
            // If the key is absent, getInt yields 0.
            initialValue = args.getInt("EXTRA_INITIAL_VALUE");
        }

        numberPicker.setMinValue(0);
        numberPicker.setMaxValue(130);
        numberPicker.setValue(initialValue);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedState)
    {
        // Saves the starting value, not the picker's current value, so the changed-value check
        // still compares against the original.
        savedState.putInt("EXTRA_INITIAL_VALUE", initialValue);
        super.onSaveInstanceState(savedState);
    }

}
