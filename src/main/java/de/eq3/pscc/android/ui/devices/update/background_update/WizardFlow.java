package de.eq3.pscc.android.ui.devices.update.background_update;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * Stepping definition for the update wizard.
 */
class WizardFlow extends StateMachine<WizardScreen, UpdateStep> {
	/**
	 * Class c'tor, which initializes the flow, transitions and steps.
	 *
	 * @param listener on transition and on exit listener, defined in host activity.
	 */
	public WizardFlow(Listener<WizardScreen, UpdateStep> listener) {
		super(listener);
		// The wizard always starts with the applicability check.
		setInitialState(WizardScreen.CHECK_UPDATE_APPLICABLE);

		StateMachine<WizardScreen, UpdateStep>.TransitionBuilder checkTransitions =
				transitionFrom(WizardScreen.CHECK_UPDATE_APPLICABLE);
		// From the check screen, FINISH is given no transition.
		checkTransitions.exitOn(UpdateStep.BACK);
		checkTransitions.transitionOn(UpdateStep.CONTINUE, WizardScreen.START_UPDATE);

		StateMachine<WizardScreen, UpdateStep>.TransitionBuilder startTransitions =
				transitionFrom(WizardScreen.START_UPDATE);
		startTransitions.exitOn(UpdateStep.BACK);
		// FINISH ends the wizard directly, skipping the hints screen.
		startTransitions.exitOn(UpdateStep.FINISH);
		startTransitions.transitionOn(UpdateStep.CONTINUE, WizardScreen.DEVICE_SPECIFIC_HINTS);

		StateMachine<WizardScreen, UpdateStep>.TransitionBuilder hintsTransitions =
				transitionFrom(WizardScreen.DEVICE_SPECIFIC_HINTS);
		// On the hints screen, CONTINUE and BACK both leave the wizard.
		hintsTransitions.exitOn(UpdateStep.CONTINUE);
		hintsTransitions.exitOn(UpdateStep.BACK);
	}
}
