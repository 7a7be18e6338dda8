/*
 * Builds the complete transition table for the device setup wizard: states are SetupStep2 values,
 * events are SetupStep values, and the listener is handed to StateMachine, which runs the table.
 * The flow starts at POWER_SUPPLY, moves through SGTIN validation or scanning, and then waits for
 * inclusion. Inclusion can detour through an access-point check with colour-based troubleshooting,
 * or through a six-step installation walkthrough. Most of these paths meet at
 * WAIT_FOR_LIST_ASSIGNABLE_ROOMS, then go on to room assignment and labelling, then to per-channel
 * target, solution, functional room and group, and door lock steps. Every path ends either in a
 * finished state or in an exitOn event.
 */
package de.eq3.pscc.android.ui.wizard.setup.device;

import de.eq3.pscc.android.helper.StateMachine;

/**
 * Device setup flow state machine
 */
class DeviceSetupFlow extends StateMachine<SetupStep2, SetupStep> {
    /**
     * All wiring happens in this constructor, so the table is fixed once the object exists. A
     * state's outgoing edges are only those registered between its transitionFrom call and the
     * next one.
     */
    public DeviceSetupFlow(Listener<SetupStep2, SetupStep> listener) {
        super(listener);

        // SGTIN scan
        setInitialState(SetupStep2.POWER_SUPPLY);
        // Each transitionFrom call starts a new block. Every following transitionOn/exitOn call applies
        // to that source state until transitions is reassigned, so a line added to the wrong block
        // changes the wrong state.
        StateMachine<SetupStep2, SetupStep>.TransitionBuilder transitions = transitionFrom(SetupStep2.POWER_SUPPLY);
        // POWER_SUPPLY is the first screen, so BACK exits the flow rather than pointing at an
        // earlier state.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.VALIDATE_SGTIN);
        transitions.exitOn(SetupStep.BACK);

        // SGTIN_INVALID points back at VALIDATE_SGTIN itself, so a rejected number keeps the user
        // on the validation step. Scanning is a side trip that returns here.
        transitions = transitionFrom(SetupStep2.VALIDATE_SGTIN);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_INCLUSION);
        transitions.transitionOn(SetupStep.SCAN_SGTIN, SetupStep2.SCANNING_SGTIN);
        transitions.transitionOn(SetupStep.SGTIN_INVALID, SetupStep2.VALIDATE_SGTIN);
        transitions.exitOn(SetupStep.BACK);

        // Three of this state's four events lead back to VALIDATE_SGTIN. Only CONTINUE jumps
        // straight to WAIT_FOR_INCLUSION, for a scan that needs no further validation step.
        transitions = transitionFrom(SetupStep2.SCANNING_SGTIN);
        transitions.transitionOn(SetupStep.VALIDATE_SGTIN, SetupStep2.VALIDATE_SGTIN);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_INCLUSION);
        transitions.transitionOn(SetupStep.SGTIN_INVALID, SetupStep2.VALIDATE_SGTIN);
        // BACK from scanning is mapped explicitly to VALIDATE_SGTIN, and no exit is registered
        // for this state.
        transitions.transitionOn(SetupStep.BACK, SetupStep2.VALIDATE_SGTIN);

        // Inclusion
        transitions = transitionFrom(SetupStep2.WAIT_FOR_INCLUSION);
        // Inclusion has five outcomes: CONTINUE goes to room listing, INSTALLATION to the
        // walkthrough, AP_CONTINUE to the access-point check, TIMEOUT to the press-key variant,
        // and ERROR to the finished screen.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.INSTALLATION, SetupStep2.INSTALLATION_WIZARD);
        transitions.transitionOn(SetupStep.AP_CONTINUE, SetupStep2.CHECK_AP_CONNECTED);
        transitions.transitionOn(SetupStep.TIMEOUT, SetupStep2.WAIT_FOR_INCLUSION_PRESS_KEY_VISUAL);
        // ERROR does not exit directly. It lands on DEVICE_SETUP_FINISHED, which exits on CONTINUE
        // or BACK, so the user always sees a closing step.
        transitions.transitionOn(SetupStep.ERROR, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);
        // This block copies WAIT_FOR_INCLUSION except for TIMEOUT, which has no entry here. A
        // second timeout therefore has no target in this table, and changes to one inclusion block
        // usually need the same change in the other.
        transitions = transitionFrom(SetupStep2.WAIT_FOR_INCLUSION_PRESS_KEY_VISUAL);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.INSTALLATION, SetupStep2.INSTALLATION_WIZARD);
        transitions.transitionOn(SetupStep.AP_CONTINUE, SetupStep2.CHECK_AP_CONNECTED);
        transitions.transitionOn(SetupStep.ERROR, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // Check AP connected
        transitions = transitionFrom(SetupStep2.CHECK_AP_CONNECTED);
        // YES joins the main path and NO starts troubleshooting. BACK returns to VALIDATE_SGTIN
        // rather than to inclusion.
        transitions.transitionOn(SetupStep.YES, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.NO, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.VALIDATE_SGTIN);

        // Find Help
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        // Four colour answers each pick a branch. COLOR_OFF skips the behaviour question and goes
        // straight to a resolve screen; the other three ask about flashing or permanent light
        // first.
        transitions.transitionOn(SetupStep.COLOR_YELLOW, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);
        transitions.transitionOn(SetupStep.COLOR_BLUE, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);
        transitions.transitionOn(SetupStep.COLOR_ORANGE, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);
        transitions.transitionOn(SetupStep.COLOR_OFF, SetupStep2.TROUBLESHOOT_RESOLVE_DEFAULT);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.CHECK_AP_CONNECTED);
        // Every resolve screen uses the same rule: YES continues to WAIT_FOR_LIST_ASSIGNABLE_ROOMS
        // and NO restarts at the colour choice. Only BACK differs, returning to the screen that
        // led here.
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_RESOLVE_DEFAULT);
        transitions.transitionOn(SetupStep.YES, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.NO, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);
        // For yellow, FLASHING and PERMANENT both lead to the same resolve screen.
        transitions.transitionOn(SetupStep.FLASHING, SetupStep2.TROUBLESHOOT_RESOLVE_YELLOW);
        transitions.transitionOn(SetupStep.PERMANENT, SetupStep2.TROUBLESHOOT_RESOLVE_YELLOW);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_RESOLVE_YELLOW);
        transitions.transitionOn(SetupStep.YES, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.NO, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_YELLOW);
        // Blue is the one colour where the behaviour answer changes the route. FLASHING shows
        // TROUBLESHOOT_RESOLVE_BLUE, while PERMANENT skips resolving and continues to
        // WAIT_FOR_LIST_ASSIGNABLE_ROOMS.
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);
        transitions.transitionOn(SetupStep.FLASHING, SetupStep2.TROUBLESHOOT_RESOLVE_BLUE);
        transitions.transitionOn(SetupStep.PERMANENT, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_RESOLVE_BLUE);
        transitions.transitionOn(SetupStep.YES, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.NO, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_BLUE);
        // Orange, like yellow, sends both behaviour answers to one resolve screen.
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);
        transitions.transitionOn(SetupStep.FLASHING, SetupStep2.TROUBLESHOOT_RESOLVE_ORANGE);
        transitions.transitionOn(SetupStep.PERMANENT, SetupStep2.TROUBLESHOOT_RESOLVE_ORANGE);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions = transitionFrom(SetupStep2.TROUBLESHOOT_RESOLVE_ORANGE);
        transitions.transitionOn(SetupStep.YES, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.NO, SetupStep2.TROUBLESHOOT_CHOOSE_COLOR);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.TROUBLESHOOT_CHOOSE_BEHAVIOUR_ORANGE);

        // Installation Wizard
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD);
        // NO opens the six-step walkthrough, and CONTINUE skips it and goes on to room listing.
        transitions.transitionOn(SetupStep.NO, SetupStep2.INSTALLATION_WIZARD_STEP_ONE);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.exitOn(SetupStep.BACK);
        // Steps one to six form a linear chain: CONTINUE moves forward, BACK moves one step back,
        // and DONE leaves for WAIT_FOR_LIST_ASSIGNABLE_ROOMS from any step. Example: STEP_TWO with
        // BACK gives STEP_ONE, BACK again gives INSTALLATION_WIZARD, and a third BACK exits.
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_ONE);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.INSTALLATION_WIZARD_STEP_TWO);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD);
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_TWO);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.INSTALLATION_WIZARD_STEP_THREE);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD_STEP_ONE);
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_THREE);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.INSTALLATION_WIZARD_STEP_FOUR);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD_STEP_TWO);
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_FOUR);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.INSTALLATION_WIZARD_STEP_FIVE);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD_STEP_THREE);
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_FIVE);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.INSTALLATION_WIZARD_STEP_SIX);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD_STEP_FOUR);
        transitions = transitionFrom(SetupStep2.INSTALLATION_WIZARD_STEP_SIX);
        // On the last step CONTINUE has nowhere further to go, so it shares DONE's target.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.INSTALLATION_WIZARD_STEP_FIVE);

        // This state is the meeting point for inclusion, the AP check, troubleshooting and the
        // installation walkthrough. ASSIGN_TO_ROOM goes straight to assignment, while
        // CONFIGURATION first fetches the product configuration.
        transitions = transitionFrom(SetupStep2.WAIT_FOR_LIST_ASSIGNABLE_ROOMS);
        transitions.transitionOn(SetupStep.ASSIGN_TO_ROOM, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.CONFIGURATION, SetupStep2.GET_PRODUCT_CONFIG);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.exitOn(SetupStep.BACK);
        // Only CONTINUE and ERROR are registered here, and a failed fetch ends at
        // DEVICE_SETUP_FINISHED.
        transitions = transitionFrom(SetupStep2.GET_PRODUCT_CONFIG);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.ERROR, SetupStep2.DEVICE_SETUP_FINISHED);

        // Assignment
        transitions = transitionFrom(SetupStep2.ASSIGN_TO_ROOM);
        // NO_ASSIGNABLE_TARGET here and in six other states leads to ERROR_MAX_DEVICES_REACHED.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.SET_DEVICE_LABEL);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.exitOn(SetupStep.BACK);
        transitions = transitionFrom(SetupStep2.SET_DEVICE_LABEL);
        // After labelling, the flow splits four ways: CONTINUE to target listing, CHOOSE_CHANNEL
        // to channel selection, AUTOMATIC_ASSIGNMENT to automatic multi-channel assignment, or
        // DONE to finish.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNMENT_TARGETS);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.AUTOMATIC_ASSIGNMENT, SetupStep2.AUTO_MULTI_CHANNEL_ASSIGNMENT);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // Door lock setup
        transitions = transitionFrom(SetupStep2.DOOR_LOCK_DIRECTION);
        // The door lock chain is entered from ASSIGN_TO_FUNCTIONAL_ROOM,
        // WAIT_FOR_LIST_ASSIGNMENT_TARGETS, CHOOSE_SOLUTIONS or DLS_SOLUTION_BEHAVIOR. BACK from
        // its first step still goes to SET_DEVICE_LABEL, whichever way it was entered. DONE on
        // each door lock step jumps to DEVICE_SETUP_FINISHED.
        transitions.transitionOn(SetupStep.BACK, SetupStep2.SET_DEVICE_LABEL);
        // SKIP bypasses the handle type step, and BACK_SKIP on the neutral position step reverses
        // it. Example: DIRECTION with SKIP gives NEUTRAL_POSITION, and BACK_SKIP returns to
        // DIRECTION, while a plain BACK would show the skipped handle type screen.
        transitions.transitionOn(SetupStep.SKIP, SetupStep2.DOOR_LOCK_NEUTRAL_POSITION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DOOR_LOOK_HANDLE_TYPE);
        transitions = transitionFrom(SetupStep2.DOOR_LOOK_HANDLE_TYPE);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DOOR_LOCK_NEUTRAL_POSITION);
        transitions = transitionFrom(SetupStep2.DOOR_LOCK_NEUTRAL_POSITION);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.DOOR_LOOK_HANDLE_TYPE);
        transitions.transitionOn(SetupStep.BACK_SKIP, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DOOR_LOCK_TURNS);
        transitions = transitionFrom(SetupStep2.DOOR_LOCK_TURNS);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.DOOR_LOCK_NEUTRAL_POSITION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        // Calibration is a side branch from the turns step. Every forward event from it ends the
        // setup, and BACK returns to DOOR_LOCK_TURNS.
        transitions.transitionOn(SetupStep.CALIBRATION, SetupStep2.WAIT_FOR_CALIBRATION);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DOOR_LOCK_PROFILE);
        transitions = transitionFrom(SetupStep2.DOOR_LOCK_PROFILE);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.DOOR_LOCK_TURNS);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions = transitionFrom(SetupStep2.WAIT_FOR_CALIBRATION);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.ERROR, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.DOOR_LOCK_TURNS);

        // Both ASSIGNMENT_ERROR and ERROR send the user back to manual ASSIGN_TO_ROOM instead of
        // ending the setup.
        transitions = transitionFrom(SetupStep2.AUTO_MULTI_CHANNEL_ASSIGNMENT);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.transitionOn(SetupStep.ASSIGNMENT_ERROR, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.ERROR, SetupStep2.ASSIGN_TO_ROOM);
        transitions.exitOn(SetupStep.BACK);

        // CHOOSE_CHANNEL is the hub for per-channel setup, and CHOOSE_CHANNEL events from nine
        // states lead here. A full pass is CHOOSE_CHANNEL, WAIT_FOR_LIST_ASSIGNMENT_TARGETS,
        // CHOOSE_SOLUTIONS, ASSIGN_TO_FUNCTIONAL_ROOM, ASSIGN_TO_FUNCTIONAL_GROUP,
        // CHANNEL_SETUP_FINISHED, and then CHOOSE_CHANNEL again for the next channel.
        transitions = transitionFrom(SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.WAIT_FOR_LIST_ASSIGNMENT_TARGETS);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        transitions = transitionFrom(SetupStep2.ASSIGN_TO_FUNCTIONAL_ROOM);
        // CONTINUE and FUNCTIONAL_GROUP reach the same state here, so either event may be sent for
        // that step.
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.ASSIGN_TO_FUNCTIONAL_GROUP);
        transitions.transitionOn(SetupStep.DOOR_LOCK_SETUP, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.CHOOSE_SOLUTION_BEHAVIOR, SetupStep2.DLS_SOLUTION_BEHAVIOR);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.transitionOn(SetupStep.SET_CHANNEL_LABEL, SetupStep2.SET_CHANNEL_LABEL);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.FUNCTIONAL_GROUP, SetupStep2.ASSIGN_TO_FUNCTIONAL_GROUP);
        transitions.transitionOn(SetupStep.ASSIGN_TO_ROOM, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // CONTINUE closes only the current channel, through CHANNEL_SETUP_FINISHED, while DONE
        // ends the whole device setup.
        transitions = transitionFrom(SetupStep2.ASSIGN_TO_FUNCTIONAL_GROUP);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // In this table this state is reached only from CHOOSE_SOLUTIONS. It shares the
        // channel-closing and device-closing events of the functional group step.
        transitions = transitionFrom(SetupStep2.CHOOSE_FUNCTION);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        transitions = transitionFrom(SetupStep2.SET_CHANNEL_LABEL);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.SET_BLIND_MODE);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        // Unlike most states, DONE here ends only the channel, at CHANNEL_SETUP_FINISHED, not the
        // device.
        transitions.transitionOn(SetupStep.DONE, SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // This state is entered from SET_CHANNEL_LABEL or through CONFIGURATION from target
        // listing. BACK always returns to SET_CHANNEL_LABEL, even for the second entry.
        transitions = transitionFrom(SetupStep2.SET_BLIND_MODE);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.SET_CHANNEL_LABEL);

        // This state has the widest fan-out, with thirteen registered transitions plus one exit.
        // Adding an event here means choosing a target that fits every caller that can reach it.
        transitions = transitionFrom(SetupStep2.WAIT_FOR_LIST_ASSIGNMENT_TARGETS);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.CHOOSE_SOLUTIONS);
        transitions.transitionOn(SetupStep.DOOR_LOCK_SETUP, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.transitionOn(SetupStep.FUNCTIONAL_ROOM, SetupStep2.ASSIGN_TO_FUNCTIONAL_ROOM);
        transitions.transitionOn(SetupStep.FUNCTIONAL_GROUP, SetupStep2.ASSIGN_TO_FUNCTIONAL_GROUP);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.SET_DEVICE_LABEL);
        // The same event means different things per source state: CONFIGURATION leads to
        // SET_BLIND_MODE here, but to GET_PRODUCT_CONFIG from WAIT_FOR_LIST_ASSIGNABLE_ROOMS.
        transitions.transitionOn(SetupStep.CONFIGURATION, SetupStep2.SET_BLIND_MODE);
        transitions.transitionOn(SetupStep.CONFIGURATION_MOUNTING_POSITION, SetupStep2.CONFIGURATION_MOUNTING_POSITION);

        // MULTICHANNEL_BACK goes back to channel selection, while plain BACK goes to the device
        // label, so the sender chooses the target by which event it fires.
        transitions.transitionOn(SetupStep.MULTICHANNEL_BACK, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.SET_CHANNEL_LABEL, SetupStep2.SET_CHANNEL_LABEL);

        transitions.transitionOn(SetupStep.ASSIGN_TO_ROOM, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.ASSIGNMENT_ERROR, SetupStep2.ASSIGN_TO_ROOM);
        // BACK has its own target in this state, so the exit event here is EXIT rather than BACK as
        // in most other states.
        transitions.exitOn(SetupStep.EXIT);

        // Solutions are chosen per channel. CONTINUE moves to functional room assignment, and the
        // door lock events enter the door lock chain either directly or through the solution
        // behaviour step.
        transitions = transitionFrom(SetupStep2.CHOOSE_SOLUTIONS);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.ASSIGN_TO_FUNCTIONAL_ROOM);
        transitions.transitionOn(SetupStep.CHOOSE_SOLUTION_BEHAVIOR, SetupStep2.DLS_SOLUTION_BEHAVIOR);
        transitions.transitionOn(SetupStep.DOOR_LOCK_SETUP, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.NO_ASSIGNABLE_TARGET, SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.CHOOSE_FUNCTION, SetupStep2.CHOOSE_FUNCTION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CHANNEL_SETUP_FINISHED, SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.SET_DEVICE_LABEL);
        transitions.transitionOn(SetupStep.BACK_MAX_DEVICES, SetupStep2.ASSIGN_TO_ROOM);
        transitions.transitionOn(SetupStep.MULTICHANNEL_BACK, SetupStep2.CHOOSE_CHANNEL);
        transitions.transitionOn(SetupStep.ASSIGNMENT_ERROR, SetupStep2.ASSIGN_TO_ROOM);
        // BACK goes to SET_DEVICE_LABEL and BACK_MAX_DEVICES to ASSIGN_TO_ROOM. EXIT leaves the
        // wizard; any event not listed is ignored.
        transitions.exitOn(SetupStep.EXIT);

        // Choosing a mounting position completes the device with CONTINUE, or exits on BACK.
        transitions = transitionFrom(SetupStep2.CONFIGURATION_MOUNTING_POSITION);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.BACK);

        // BACK returns to WAIT_FOR_LIST_ASSIGNMENT_TARGETS even when this step was entered from
        // ASSIGN_TO_FUNCTIONAL_ROOM or CHOOSE_SOLUTIONS.
        transitions = transitionFrom(SetupStep2.DLS_SOLUTION_BEHAVIOR);
        transitions.transitionOn(SetupStep.CONTINUE, SetupStep2.DOOR_LOCK_DIRECTION);
        transitions.transitionOn(SetupStep.DONE, SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.BACK, SetupStep2.WAIT_FOR_LIST_ASSIGNMENT_TARGETS);

        // This is the end state: both of its events exit, so many ERROR and DONE routes finish
        // through here.
        transitions = transitionFrom(SetupStep2.DEVICE_SETUP_FINISHED);
        transitions.exitOn(SetupStep.CONTINUE);
        transitions.exitOn(SetupStep.BACK);

        // Only CHOOSE_CHANNEL continues, starting the next channel's pass. BACK exits, and
        // CONTINUE has no entry.
        transitions = transitionFrom(SetupStep2.CHANNEL_SETUP_FINISHED);
        transitions.transitionOn(SetupStep.CHOOSE_CHANNEL, SetupStep2.CHOOSE_CHANNEL);
        transitions.exitOn(SetupStep.BACK);

        // Seven states route NO_ASSIGNABLE_TARGET here, and both of its events exit the flow.
        transitions = transitionFrom(SetupStep2.ERROR_MAX_DEVICES_REACHED);
        transitions.exitOn(SetupStep.BACK);
        transitions.exitOn(SetupStep.CONTINUE);
    }
}
