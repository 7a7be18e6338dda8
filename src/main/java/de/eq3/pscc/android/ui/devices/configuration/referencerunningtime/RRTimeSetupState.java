/*
 * Lists the wizard pages in order, each tied to the fragment class that shows it. createFragment
 * makes a fresh page, which the activity's transition listener shows. The declaration order
 * matters, because RRTimeSetupActivity uses the ordinal as the step number and sizes its indicator
 * arc by the number of states.
 */
package de.eq3.pscc.android.ui.devices.configuration.referencerunningtime;

import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.CalibrationMoveDownFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.CalibrationMoveUpFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.EditTimesFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.FinishCalibrationFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.IntroFragment;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.IntroFragmentAutoCalibration;
import de.eq3.pscc.android.ui.devices.configuration.referencerunningtime.fragments.PrepareCalibrationFragment;

/**
 * Enum holding different states of the wizard.
 */
public enum RRTimeSetupState {
  AUTO_INTRO(IntroFragmentAutoCalibration.class), INTRO(IntroFragment.class),
  PREPARE_CALIBRATION(PrepareCalibrationFragment.class),
  CALIBRATION_MOVE_UP(CalibrationMoveUpFragment.class),
  CALIBRATION_MOVE_DOWN(CalibrationMoveDownFragment.class),
  EDIT_TIMES(EditTimesFragment.class), FINISH_CALIBRATION(FinishCalibrationFragment.class);

  private final Class<? extends AbstractRRTimeFragment> fragmentClass;

  RRTimeSetupState(Class<? extends AbstractRRTimeFragment> fragmentClass) {
    this.fragmentClass = fragmentClass;
  }

  /**
   * Create a {@link AbstractRRTimeFragment} for the enum's state.
   *
   * @return A new instance of the associated {@link AbstractRRTimeFragment} class.
   */
  public AbstractRRTimeFragment createFragment() {
    try {
      // Reflection calls the class's no-argument constructor, so every page class needs an
      // accessible one.
      return fragmentClass.newInstance();
    } catch (InstantiationException | IllegalAccessException e) {
      // On failure this returns null, which showFragment ignores, so the previous page stays
      // visible.
      return null;
    }
  }
}
