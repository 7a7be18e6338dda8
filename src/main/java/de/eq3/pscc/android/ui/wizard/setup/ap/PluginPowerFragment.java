/*
 * Shows the power step with a single button. A click on it, or a direct call to proceed, advances
 * the wizard through the setup host, which must be attached.
 */
package de.eq3.pscc.android.ui.wizard.setup.ap;

import android.os.Bundle;
import android.view.View;

import de.eq3.pscc.android.R;
import de.eq3.pscc.android.ui.wizard.setup.SetupOneButtonFragment;

public class PluginPowerFragment extends SetupOneButtonFragment<ApSetupHost>
{
  private void onNextClicked(View v)
  {
    this.proceed();
  }

  /**
   * Moves on to the next setup step.
   */
  public void proceed()
  {
    this.getSetupHost().advanceWizard();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    this.okButton.setOnClickListener((v) -> this.onNextClicked(v));

    // Update step
    this.showStepByResId(R.integer.ap_setup_step_power);
  }
}
