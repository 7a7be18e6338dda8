package de.eq3.pscc.android.ui.wizard.setup.access_authorization;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * Step graph of the wizard: label, actuators, clients, PIN, profile. SKIP jumps ahead and BACK
 * goes one step back.
 */
class AccessAuthorizationWizardFlow extends StateMachine<AccessAuthorizationStep, AccessAuthorizationAction> {

    public AccessAuthorizationWizardFlow(Listener<AccessAuthorizationStep, AccessAuthorizationAction> listener) {

        super(listener);

        AccessAuthorizationStep labelStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_LABEL;
        AccessAuthorizationStep actuatorsStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_ACTUATORS;
        AccessAuthorizationStep clientsStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_CLIENTS;
        AccessAuthorizationStep pinStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_PIN;
        AccessAuthorizationStep profileStep = AccessAuthorizationStep.SET_ACCESS_AUTHORIZATION_PROFILE;

        setInitialState(labelStep);

        // From the label step, SKIP goes straight to clients, and BACK leaves the wizard entirely.
        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.Transitions labelTransitions = transitionFrom(labelStep);
        labelTransitions.addTransition(AccessAuthorizationAction.CONTINUE, actuatorsStep);
        labelTransitions.addTransition(AccessAuthorizationAction.SKIP, clientsStep);
        labelTransitions.addExit(AccessAuthorizationAction.BACK);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.Transitions actuatorsTransitions = transitionFrom(actuatorsStep);
        actuatorsTransitions.addTransition(AccessAuthorizationAction.CONTINUE, clientsStep);
        // Skipping from actuators or clients lands on the profile step, bypassing the PIN step.
        actuatorsTransitions.addTransition(AccessAuthorizationAction.SKIP, profileStep);
        actuatorsTransitions.addTransition(AccessAuthorizationAction.BACK, labelStep);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.Transitions clientsTransitions = transitionFrom(clientsStep);
        clientsTransitions.addTransition(AccessAuthorizationAction.CONTINUE, pinStep);
        clientsTransitions.addTransition(AccessAuthorizationAction.SKIP, profileStep);
        clientsTransitions.addTransition(AccessAuthorizationAction.BACK, actuatorsStep);

        // The PIN step has no SKIP transition, so it can only be confirmed or left backwards.
        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.Transitions pinTransitions = transitionFrom(pinStep);
        pinTransitions.addTransition(AccessAuthorizationAction.CONTINUE, profileStep);
        pinTransitions.addTransition(AccessAuthorizationAction.BACK, clientsStep);

        StateMachine<AccessAuthorizationStep, AccessAuthorizationAction>.Transitions profileTransitions = transitionFrom(profileStep);
        // Continue here is the only forward way out of the wizard.
        profileTransitions.addExit(AccessAuthorizationAction.CONTINUE);
        profileTransitions.addTransition(AccessAuthorizationAction.BACK, pinStep);
    }
}
