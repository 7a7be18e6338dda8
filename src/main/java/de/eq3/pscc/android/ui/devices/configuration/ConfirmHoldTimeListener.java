/*
 * Confirmation-dialog listener for a hold time other than position 0: the positive button applies
 * the stored position to the entry through the activity held by the HoldTimeChangeListener, and
 * the negative button does nothing.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

class ConfirmHoldTimeListener implements SimpleTwoOptionDecisionDialogFragment.DecisionListener {

    final HoldTimeChangeListener listener;
    final int position;

    ConfirmHoldTimeListener(HoldTimeChangeListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }

    @Override
    public void onPositive() {
        listener.activity.setHoldTime(position, listener.item);
    }

    @Override
    public void onNegative() {

    }

}
