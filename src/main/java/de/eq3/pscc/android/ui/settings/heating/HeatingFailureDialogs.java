package de.eq3.pscc.android.ui.settings.heating;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.SimpleRadioButtonDialogFragment;

/**
 * Builds the radio dialog asking whether the heating failure alert should be on.
 */
class HeatingFailureDialogs {
    interface ResultCallback {
        void onResult(boolean enabled);
    }

    /**
     * The first entry of items is read as "on", so callers must put that choice at index
     * 0. selectedIndex preselects an entry.
     */
    public static SimpleRadioButtonDialogFragment<String> createHeatingFailureDialog(BaseHomeActivity activity, ResultCallback callback, int selectedIndex, String... items) {
        SimpleRadioButtonDialogFragment<String> heatingFailureRadioDialog = SimpleRadioButtonDialogFragment.newInstanceWithTitle(
                activity.getString(R.string.heating_failure_alert_title),
                activity.getString(R.string.heating_failure_alert_description),
                activity.getString(R.string.confirm),
                activity.getString(R.string.cancel),
                selectedIndex,
                items);

        heatingFailureRadioDialog.setActionListener(new OnDialogActionListener() {
            @Override
            public void onPositiveAction(int selectedItem, Object value) {
                // With a null callback the choice is dropped.
                if (callback!=null) {
                    // the first item means the alert is on
                    callback.onResult(selectedItem==0);
                }

            }

            // Cancelling does not call the callback.
            @Override
            public void onNegativeAction() {
            }
        });

        return heatingFailureRadioDialog;
    }

}
