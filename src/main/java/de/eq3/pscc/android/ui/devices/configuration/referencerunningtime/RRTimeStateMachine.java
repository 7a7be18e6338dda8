package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import de.eq3.pscc.android.helper.StateMachine;

class RRTimeStateMachine extends StateMachine<RRTimeSetupState, NavigationAction> {

  public RRTimeStateMachine(Listener<RRTimeSetupState, NavigationAction> listener) {

    super(listener);

    // This is the default start. The activity may replace it with AUTO_INTRO or a saved state
    // before start.
    setInitialState(RRTimeSetupState.INTRO);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions autoIntro =
        transitionFrom(RRTimeSetupState.AUTO_INTRO);
    autoIntro.addTransition(NavigationAction.NEXT, RRTimeSetupState.INTRO);
    autoIntro.addTransition(NavigationAction.GOTO_END, RRTimeSetupState.FINISH_CALIBRATION);
    // BACK closes the wizard from every state except PREPARE_CALIBRATION, which returns to INTRO.
    autoIntro.addExit(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions intro =
        transitionFrom(RRTimeSetupState.INTRO);
    intro.addTransition(NavigationAction.NEXT, RRTimeSetupState.PREPARE_CALIBRATION);
    // This skips the calibration steps and goes directly to editing the times.
    intro.addTransition(NavigationAction.FAST_FORWARD, RRTimeSetupState.EDIT_TIMES);
    intro.addTransition(NavigationAction.GOTO_END, RRTimeSetupState.FINISH_CALIBRATION);
    intro.addTransition(NavigationAction.ALTERNATE_BACKWARD, RRTimeSetupState.AUTO_INTRO);
    intro.addExit(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions prepareCalibration =
        transitionFrom(RRTimeSetupState.PREPARE_CALIBRATION);
    // Calibration always moves up first and then down, regardless of enum order.
    prepareCalibration.addTransition(NavigationAction.NEXT, RRTimeSetupState.CALIBRATION_MOVE_UP);
    prepareCalibration.addTransition(NavigationAction.BACK, RRTimeSetupState.INTRO);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions moveUp =
        transitionFrom(RRTimeSetupState.CALIBRATION_MOVE_UP);
    moveUp.addTransition(NavigationAction.NEXT, RRTimeSetupState.CALIBRATION_MOVE_DOWN);
    moveUp.addExit(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions moveDown =
        transitionFrom(RRTimeSetupState.CALIBRATION_MOVE_DOWN);
    moveDown.addTransition(NavigationAction.NEXT, RRTimeSetupState.EDIT_TIMES);
    moveDown.addExit(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions editTimes =
        transitionFrom(RRTimeSetupState.EDIT_TIMES);
    editTimes.addTransition(NavigationAction.NEXT, RRTimeSetupState.FINISH_CALIBRATION);
    editTimes.addExit(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.StateTransitions finishCalibration =
        transitionFrom(RRTimeSetupState.FINISH_CALIBRATION);
    // The last page closes the wizard on either action.
    finishCalibration.addExit(NavigationAction.NEXT);
    finishCalibration.addExit(NavigationAction.BACK);

  }

}
