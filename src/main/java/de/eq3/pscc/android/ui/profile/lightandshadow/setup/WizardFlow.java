/*
 * Declares the wizard's steps and which action leads where, starting at ENTER_NAME unless the
 * activity overrides the start. Naming and loading only move forward, and BACK from either one
 * ends the wizard. The chooser steps nest: DEEPER goes from the actuator list to a device and then
 * to a channel.
 */
package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import de.eq3.pscc.android.helper.StateMachine;

class WizardFlow extends StateMachine<WizardStep, WizardAction> {

    public WizardFlow(Listener<WizardStep, WizardAction> listener) {
        super(listener);

        setInitialState(WizardStep.ENTER_NAME);

        StateMachine<WizardStep, WizardAction>.TransitionBuilder enterName = transitionFrom(WizardStep.ENTER_NAME);
        // After naming, the flow loads the assignable channels before CHOOSE_ACTUATOR.
        enterName.transitionOn(WizardAction.CONTINUE, WizardStep.WAIT_LIST_ASSIGNABLE_CHANNELS);
        enterName.exitOn(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.TransitionBuilder waitListAssignableChannels =
                transitionFrom(WizardStep.WAIT_LIST_ASSIGNABLE_CHANNELS);
        waitListAssignableChannels.transitionOn(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        // BACK here exits instead of returning to ENTER_NAME.
        waitListAssignableChannels.exitOn(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.TransitionBuilder chooseActuator = transitionFrom(WizardStep.CHOOSE_ACTUATOR);
        chooseActuator.transitionOn(WizardAction.DEEPER, WizardStep.CHOOSE_ACTUATOR_DEVICE);
        // CONTINUE at the top chooser level ends the wizard, and so does BACK.
        chooseActuator.exitOn(WizardAction.CONTINUE);
        chooseActuator.exitOn(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.TransitionBuilder chooseActuatorDevice =
                transitionFrom(WizardStep.CHOOSE_ACTUATOR_DEVICE);
        chooseActuatorDevice.transitionOn(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        chooseActuatorDevice.transitionOn(WizardAction.BACK, WizardStep.CHOOSE_ACTUATOR);
        chooseActuatorDevice.transitionOn(WizardAction.DEEPER, WizardStep.CHOOSE_ACTUATOR_CHANNEL);

        StateMachine<WizardStep, WizardAction>.TransitionBuilder chooseActuatorChannel =
                transitionFrom(WizardStep.CHOOSE_ACTUATOR_CHANNEL);
        // For example, ACTUATOR takes DEEPER to DEVICE and DEEPER again to CHANNEL; BACK leads to
        // DEVICE and BACK again to ACTUATOR. CONTINUE from either nested level returns straight to
        // CHOOSE_ACTUATOR.
        chooseActuatorChannel.transitionOn(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        chooseActuatorChannel.transitionOn(WizardAction.BACK, WizardStep.CHOOSE_ACTUATOR_DEVICE);
    }
}
