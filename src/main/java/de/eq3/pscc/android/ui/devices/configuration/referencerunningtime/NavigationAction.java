package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

/**
 * A navigation action for the wizard fragments. For example {@link #NEXT} is dispatched by
 * clicking the next button.
 */
public enum NavigationAction {

  /**
   * Whether an action applies depends on the current state in RRTimeStateMachine.
   */
  NEXT, BACK, FAST_FORWARD, ALTERNATE_BACKWARD, GOTO_END
}
