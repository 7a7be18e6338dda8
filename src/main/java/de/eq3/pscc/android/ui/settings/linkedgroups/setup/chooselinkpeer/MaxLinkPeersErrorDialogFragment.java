/*
 * Hint dialog telling the user that the maximum number of link peers has been reached; the limit
 * is passed as a fragment argument and formatted into the message.
 */
package de.eq3.pscc.android.ui.settings.linkedgroups.setup.chooselinkpeer;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.boilerplate.AlertDialogFragment;

public class MaxLinkPeersErrorDialogFragment extends AlertDialogFragment {

    private int threshold;

    private static String thresholdKey = "EXTRA_THRESHOLD";

    /**
     * Create instances through this factory; a plain constructor leaves no arguments for
     * onCreateDialog to read the threshold from.
     */
    public static MaxLinkPeersErrorDialogFragment newInstance(int threshold) {
        MaxLinkPeersErrorDialogFragment fragment = new MaxLinkPeersErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(thresholdKey, threshold);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void setupDialog(AlertDialog.Builder builder) {
        builder.setCancelable(true);
        builder.setTitle(R.string.hint);
        builder.setPositiveButton(R.string.ok, null);
        // By this point threshold holds the argument value; with a threshold of 8, the count
        // string is formatted with 8.
        builder.setMessage(getResources().getString(R.string.switching_groups_devices_count, threshold));

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The threshold comes from the arguments of newInstance, which survive recreation. The
        // value must be set before setupDialog formats the message.
        Bundle source = getArguments();
        threshold = source.getInt(thresholdKey);
        return super.onCreateDialog(savedInstanceState);
    }

}
