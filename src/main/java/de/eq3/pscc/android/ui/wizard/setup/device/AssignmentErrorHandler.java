/*
 * Intercepts an error response whose code is INVALID_ASSIGNMENT_TARGET and shows a two-option
 * dialog asking the user to select another room or cancel the solution assignment; other codes are
 * left to the caller. A true return means the dialog was shown, false means nothing was done.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import de.eq3.cbcs.platform.api.dto.rest.common.ErrorCode;
import de.eq3.pscc.android.R;
import de.eq3.pscc.android.data.model.common.ErrorResponse;
import de.eq3.pscc.android.ui.boilerplate.BaseHomeActivity;
import de.eq3.pscc.android.ui.boilerplate.SimpleTwoOptionDecisionDialogFragment;

public abstract class AssignmentErrorHandler {

    public static boolean handleInvalidAssignmentTarget(BaseHomeActivity activity, DeviceSetupView view, ErrorResponse response,
            SetupStep step) {

        if (response.getErrorCode() == ErrorCode.INVALID_ASSIGNMENT_TARGET) {
            SimpleTwoOptionDecisionDialogFragment.DecisionListener listener = new SimpleTwoOptionDecisionDialogFragment.DecisionListener() {

                @Override
                public void onPositive() {
                    // A null step makes the positive choice only dismiss the dialog without moving
                    // the setup view to another step.
                    if (step != null) {
                        view.fireEvent(step);

                    }
                }

                @Override
                public void onNegative() {
                    // user has cancelled solution assignment
                    activity.finish();
                }
            };
            SimpleTwoOptionDecisionDialogFragment.newInstance(
                    activity.getString(R.string.assignment_to_room_and_solution_not_possible),
                    activity.getString(R.string.assignment_to_room_and_solution_not_possible_description),
                    R.string.select_other_room, R.string.device_setup_cancel_solution_assignment, listener)
                    .show(activity.getSupportFragmentManager(),
                            null);
            // Returned right after show(), before the user decides; the listener acts later.
            return true;
        }
        return false;
    }
}
