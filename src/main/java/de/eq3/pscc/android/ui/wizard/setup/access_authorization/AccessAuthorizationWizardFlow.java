/*
 * Builds the navigation graph of the five-step access authorization wizard: label, actuators,
 * clients, PIN and profile. The constructor sets the start step and registers, for each step,
 * which action moves to which step or ends the flow. The listener is handed to the StateMachine
 * base, which applies these rules.
 */
package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import de.eq3.pscc.android.helper.StateMachine;

class AccessAuthorizationWizardFlow extends StateMachine<AccessAuthorizationStep, AccessAuthorizationAction> {

    public AccessAuthorizationWizardFlow(Listener<AccessAuthorizationStep, AccessAuthorizationAction> listener) {

        super(listener);

        AccessAuthorizationStep labelStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_LABEL;
        AccessAuthorizationStep actuatorsStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_ACTUATORS;
        AccessAuthorizationStep clientsStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_CLIENTS;
        AccessAuthorizationStep pinStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_PIN;
        AccessAuthorizationStep profileStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_PROFILE;

        // The wizard starts at the label step, and BACK from there leaves the flow instead of
        // moving to another step.
        setInitialState(labelStep);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.TransitionBuilder labelTransitions = transitionFrom(labelStep);
        labelTransitions.transitionOn(AccessAuthorizationAction.CONTINUE, actuatorsStep);
        // SKIP bypasses the actuator step. The label fragment sends it after it has assigned a
        // preselected actuator's channel itself, so the user lands on the clients step.
        labelTransitions.transitionOn(AccessAuthorizationAction.SKIP, clientsStep);
        labelTransitions.exitOn(AccessAuthorizationAction.BACK);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.TransitionBuilder actuatorsTransitions = transitionFrom(actuatorsStep);
        actuatorsTransitions.transitionOn(AccessAuthorizationAction.CONTINUE, clientsStep);
        // From here and from the clients step, SKIP jumps straight to the profile step and passes
        // over the steps in between.
        actuatorsTransitions.transitionOn(AccessAuthorizationAction.SKIP, profileStep);
        actuatorsTransitions.transitionOn(AccessAuthorizationAction.BACK, labelStep);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.TransitionBuilder clientsTransitions = transitionFrom(clientsStep);
        clientsTransitions.transitionOn(AccessAuthorizationAction.CONTINUE, pinStep);
        clientsTransitions.transitionOn(AccessAuthorizationAction.SKIP, profileStep);
        clientsTransitions.transitionOn(AccessAuthorizationAction.BACK, actuatorsStep);

        // Only CONTINUE and BACK are registered for the PIN step, with no SKIP; how an
        // unregistered action is handled is decided in StateMachine.
        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.TransitionBuilder pinTransitions = transitionFrom(pinStep);
        pinTransitions.transitionOn(AccessAuthorizationAction.CONTINUE, profileStep);
        pinTransitions.transitionOn(AccessAuthorizationAction.BACK, clientsStep);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.TransitionBuilder profileTransitions = transitionFrom(profileStep);
        // CONTINUE on the profile step ends the flow. BACK goes to the PIN step whatever the route
        // in was: label, actuators, SKIP, profile, then BACK lands on PIN.
        profileTransitions.exitOn(AccessAuthorizationAction.CONTINUE);
        profileTransitions.transitionOn(AccessAuthorizationAction.BACK, pinStep);
    }
}
