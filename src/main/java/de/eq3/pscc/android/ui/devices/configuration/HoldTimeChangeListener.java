/*
 * Reacts to a hold time picked in a radio-button dialog for one entry of the configuration
 * activity. Position 0 is applied at once through setHoldTime; any other position opens a
 * two-option dialog whose confirm button, via ConfirmHoldTimeListener, applies the same position,
 * while cancel leaves it unchanged.
 */
package de.eq3.pscc.android.ui.devices.configuration;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;
import de.eq3.pscc.android.ui.boilerplate.radiobuttons.OnDialogActionListener;

class HoldTimeChangeListener implements OnDialogActionListener<Object> {

    /**
     * Package-private so ConfirmHoldTimeListener can reach the activity and entry through this
     * listener.
     */
    final DeviceConfigurationActivity activity;
    final ChannelGroup item;

    HoldTimeChangeListener(DeviceConfigurationActivity activity, ChannelGroup item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onPositiveAction(final int position, Object item) {
        if (position == 0) {
            activity.setHoldTime(position, this.item);
        } else {
            // Any other hold time has to be confirmed against the battery hint first
            SimpleTwoOptionDecisionDialogFragment.newInstance(activity.getString(R.string.hold_time),
                    activity.getString(R.string.hold_time_battery_hint_description),
                    R.string.confirm,
                    R.string.cancel,
                    new ConfirmHoldTimeListener(this, position))
                    .show(activity.getSupportFragmentManager(), null);

        }
    }

    @Override
    public void onNegativeAction() {

    }

}
