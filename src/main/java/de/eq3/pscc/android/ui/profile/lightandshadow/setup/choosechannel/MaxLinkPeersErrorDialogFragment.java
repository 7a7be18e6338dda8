/*
 * Error dialog telling the user that the actuator limit is reached. newInstance stores the limit
 * in the fragment arguments. onCreateDialog reads it back before the base class builds the dialog,
 * and setupDialog then formats it into the message.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup.choosechannel;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class MaxLinkPeersErrorDialogFragment extends AlertDialogFragment {
    /**
     * Argument key under which newInstance stores the limit.
     */
    private static String EXTRA_THRESHOLD_KEY = "EXTRA_THRESHOLD";
    private int threshold;

    static public MaxLinkPeersErrorDialogFragment newInstance(int threshold) {
        MaxLinkPeersErrorDialogFragment fragment = new MaxLinkPeersErrorDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_THRESHOLD_KEY, threshold);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Relies on threshold having been read in onCreateDialog. The OK button has a null listener,
     * so it only dismisses the dialog.
     */
    @Override
    protected void setupDialog(AlertDialog.Builder dialogBuilder) {
        dialogBuilder.setCancelable(true);
        dialogBuilder.setTitle(R.string.error);
        dialogBuilder.setPositiveButton(R.string.ok, null);
        dialogBuilder.setMessage(
                getResources().getString(
                        R.string.switching_groups_devices_count,
                        threshold)
        );
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The threshold must be set before the dialog is built, since setupDialog formats the
        // message with it. It is read from the arguments, which survive recreation.
        Bundle bundle = getArguments();
        this.threshold = bundle.getInt(EXTRA_THRESHOLD_KEY);


        return super.onCreateDialog(savedInstanceState);
    }
}
