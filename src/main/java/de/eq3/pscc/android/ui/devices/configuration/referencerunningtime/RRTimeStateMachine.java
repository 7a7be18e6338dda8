/*
 * Defines the wizard's navigation graph: for each page state it maps NavigationAction events
 * either to a next state or to exiting the machine. INTRO is the default start, and
 * RRTimeSetupActivity may replace it before calling start. The regular path runs INTRO,
 * PREPARE_CALIBRATION, CALIBRATION_MOVE_UP, CALIBRATION_MOVE_DOWN, EDIT_TIMES and
 * FINISH_CALIBRATION.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import de.eq3.pscc.android.helper.StateMachine;

class RRTimeStateMachine extends StateMachine<RRTimeSetupState, NavigationAction> {

  public RRTimeStateMachine(Listener<RRTimeSetupState, NavigationAction> listener) {

    super(listener);

    // Set first, so a caller that never calls setInitialState starts at INTRO.
    setInitialState(RRTimeSetupState.INTRO);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder autoIntro =
        transitionFrom(RRTimeSetupState.AUTO_INTRO);
    autoIntro.transitionOn(NavigationAction.NEXT, RRTimeSetupState.INTRO);
    // GOTO_END from either intro page jumps straight to the final page.
    autoIntro.transitionOn(NavigationAction.GOTO_END, RRTimeSetupState.FINISH_CALIBRATION);
    autoIntro.exitOn(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder intro =
        transitionFrom(RRTimeSetupState.INTRO);
    intro.transitionOn(NavigationAction.NEXT, RRTimeSetupState.PREPARE_CALIBRATION);
    // FAST_FORWARD skips the calibration moves and opens EDIT_TIMES directly; the activity records
    // this in its fastForwarded flag.
    intro.transitionOn(NavigationAction.FAST_FORWARD, RRTimeSetupState.EDIT_TIMES);
    intro.transitionOn(NavigationAction.GOTO_END, RRTimeSetupState.FINISH_CALIBRATION);
    intro.transitionOn(NavigationAction.ALTERNATE_BACKWARD, RRTimeSetupState.AUTO_INTRO);
    intro.exitOn(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder prepareCalibration =
        transitionFrom(RRTimeSetupState.PREPARE_CALIBRATION);
    prepareCalibration.transitionOn(NavigationAction.NEXT, RRTimeSetupState.CALIBRATION_MOVE_UP);
    // Of all states, only PREPARE_CALIBRATION maps BACK to another page; every other state exits
    // on BACK.
    prepareCalibration.transitionOn(NavigationAction.BACK, RRTimeSetupState.INTRO);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder moveUp =
        transitionFrom(RRTimeSetupState.CALIBRATION_MOVE_UP);
    moveUp.transitionOn(NavigationAction.NEXT, RRTimeSetupState.CALIBRATION_MOVE_DOWN);
    moveUp.exitOn(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder moveDown =
        transitionFrom(RRTimeSetupState.CALIBRATION_MOVE_DOWN);
    moveDown.transitionOn(NavigationAction.NEXT, RRTimeSetupState.EDIT_TIMES);
    moveDown.exitOn(NavigationAction.BACK);

    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder editTimes =
        transitionFrom(RRTimeSetupState.EDIT_TIMES);
    editTimes.transitionOn(NavigationAction.NEXT, RRTimeSetupState.FINISH_CALIBRATION);
    // After FAST_FORWARD from INTRO, back returns to INTRO instead of closing the wizard.
    editTimes.transitionOn(NavigationAction.ALTERNATE_BACKWARD, RRTimeSetupState.INTRO);
    editTimes.exitOn(NavigationAction.BACK);


    final StateMachine<RRTimeSetupState, NavigationAction>.TransitionBuilder finishCalibration =
        transitionFrom(RRTimeSetupState.FINISH_CALIBRATION);
    // The last page exits on both NEXT and BACK.
    finishCalibration.exitOn(NavigationAction.NEXT);
    finishCalibration.exitOn(NavigationAction.BACK);

  }

}
