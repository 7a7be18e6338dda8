package de.eq3.pscc.android.ui.profile.lightandshadow.setup;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * Transition table of the wizard. Pairs not listed here are left to StateMachine.
 */
class WizardFlow extends StateMachine<WizardStep, WizardAction> {

    public WizardFlow(Listener<WizardStep, WizardAction> listener) {
        super(listener);

        // Default start for a new group. The activity switches to WAIT_LIST_ASSIGNABLE_CHANNELS
        // when editing.
        setInitialState(WizardStep.ENTER_NAME);

        StateMachine<WizardStep, WizardAction>.StateTransitions enterName = transitionFrom(WizardStep.ENTER_NAME);
        // After naming, the flow goes straight to CHOOSE_ACTUATOR and skips the channel loading
        // step.
        enterName.transition(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        enterName.exit(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.StateTransitions waitListAssignableChannels =
                transitionFrom(WizardStep.WAIT_LIST_ASSIGNABLE_CHANNELS);
        waitListAssignableChannels.transition(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        waitListAssignableChannels.exit(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.StateTransitions chooseActuator = transitionFrom(WizardStep.CHOOSE_ACTUATOR);
        chooseActuator.transition(WizardAction.DEEPER, WizardStep.CHOOSE_ACTUATOR_DEVICE);
        // From the actuator list, both CONTINUE and BACK leave the wizard.
        chooseActuator.exit(WizardAction.CONTINUE);
        chooseActuator.exit(WizardAction.BACK);

        StateMachine<WizardStep, WizardAction>.StateTransitions chooseActuatorDevice =
                transitionFrom(WizardStep.CHOOSE_ACTUATOR_DEVICE);
        // From the device level, both CONTINUE and BACK return to the actuator list.
        chooseActuatorDevice.transition(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        chooseActuatorDevice.transition(WizardAction.BACK, WizardStep.CHOOSE_ACTUATOR);
        chooseActuatorDevice.transition(WizardAction.DEEPER, WizardStep.CHOOSE_ACTUATOR_CHANNEL);

        StateMachine<WizardStep, WizardAction>.StateTransitions chooseActuatorChannel =
                transitionFrom(WizardStep.CHOOSE_ACTUATOR_CHANNEL);
        chooseActuatorChannel.transition(WizardAction.CONTINUE, WizardStep.CHOOSE_ACTUATOR);
        // BACK goes up one level to the device list, while CONTINUE returns to the actuator list.
        chooseActuatorChannel.transition(WizardAction.BACK, WizardStep.CHOOSE_ACTUATOR_DEVICE);
    }
}
